/*
 * Wraps one UserDetail, passed to the constructor and returned as the same reference by
 * getUserDetail.
 */
package th.co.dalbenia.plearn.OttoBus;

import th.co.dalbenia.plearn.Object.Profile.UserDetail;

public class OKHttpUpdateProfile {
    UserDetail userDetail = null;


    public OKHttpUpdateProfile(UserDetail _userDetail){
        userDetail = _userDetail;
    }
    public UserDetail getUserDetail(){
        return userDetail;
    }

}
