/*
 * Shows one user's profile tab. It reads the profile, detail and coin data from the fragment
 * arguments, fills the layout once in onCreateView, and then branches on manager_user_id. An empty
 * id gives the own-profile layout, with edit and coin-history entry points. Any other id gives a
 * read-only layout that may offer a give-coins button. Registration on the Otto bus lets later
 * events repaint the avatar, nickname, status and cover. The give-coins flow sends a coin-range
 * request tagged with a name, then matches that tag in handleOKHttpEvent before opening the
 * give-coins dialog.
 */
package th.co.dalbenia.plearn.PageActivity.Profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.plearn.HttpService.DefaultParameterAPI;
import th.co.dalbenia.plearn.HttpService.HttpServerURL;
import th.co.dalbenia.plearn.HttpService.OkHttpGet;
import th.co.dalbenia.plearn.Object.Coin.CoinObject;
import th.co.dalbenia.plearn.Object.Profile.TabProfile;
import th.co.dalbenia.plearn.Object.Profile.UserDetail;
import th.co.dalbenia.plearn.OttoBus.BusProvider;
import th.co.dalbenia.plearn.OttoBus.OKHttpEvent;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateCoverProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfile;
import th.co.dalbenia.plearn.OttoBus.OKHttpUpdateProfileImage;
import th.co.dalbenia.plearn.OttoBus.UpdateGiveCoinEvent;
import th.co.dalbenia.plearn.PageActivity.Coin.Page_MyCoin;
import th.co.dalbenia.plearn.Utility.AlertDialogUtil;
import th.co.dalbenia.plearn.Utility.SharedPreferencesManager;

public class Fragment_Tab_Profile extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * These three are filled from the arguments and can stay null when a key is absent, so
     * settingView checks userDetail and tabProfile before reading them.
     */
    UserDetail userDetail;
    TabProfile tabProfile;
    CoinObject coinObject;

    View rootView;

    TextView textView_name_thai, textView_name_eng, textView_ID, textView_globalID, textView_group;
    TextView textView_position, textView_unit, textView_department, textView_division, textView_profile_team, textView_training_hrs;
    TextView textView_email, textView_phone;
    TextView textView_coin, textView_coin_number;
    TextView textView_line_manager;

    ImageView imgUserImage;

    ImageView imageView_coin, imageView_edit;
    ImageView imageView_profile_background;
    LinearLayout linearLayout_badge, linearLayout_coin;
    LinearLayout linearLayout_profile_id, linearLayout_global_id;
    LinearLayout linearLayout_training_hrs, linearLayout_line_manager; // กลุ่ม Training Hour ของทีม และ Line Manager
    View view_priofile_line; // ขีดเส้นคั่นระหว่าง ของ Line Manager

    TextView textView_nickname, textView_status;
    ImageView imageView_myQRCode;

    HttpServerURL httpServerURL = new HttpServerURL();
    String root_url = httpServerURL.getHost_server_api();
    String apiCoinsListCoinsRange = httpServerURL.getApiCoinsListCoinsRange();

    ProgressDialog mProgressDialog;
    /**
     * Set from tabProfile in settingView only when the value is not the literal "null"; the phone
     * click listener and sendEmail read these fields rather than the views.
     */
    String mobile = "", email = "";
    /**
     * Request code handed to startActivityForResult when the edit screen is opened from the
     * own-profile layout.
     */
    final int ACTIVITY_RESULT_CODE_EDIT_PROFILE = 387;
    /**
     * An empty string selects the own-profile layout. It is also appended to the coin-range
     * request tag, so only an instance with the same id reacts to that response.
     */
    private String manager_user_id = "";
    private String user_role = "", current_user_role = "";
    RelativeLayout relativeLayout_give_coin;

    /**
     * Rebuilt from each successful coin-range response and handed to the give-coins dialog; an
     * entry without a "coins" value is stored as "0".
     */
    List<String> coinsList = new ArrayList<>();
    /**
     * Parsed with Boolean.parseBoolean, so only "true" in any case shows the give-coins button;
     * null or any other text hides it.
     */
    String can_give_coins = "";
    /**
     * Stays 0 when the argument is missing or not numeric. A successful give lowers it by the
     * returned points before the value is passed to the next dialog.
     */
    int current_give_coins = 0;
    String expire_give_coins = "";
    /**
     * Compared as "true".equalsIgnoreCase(isOtherUser), so a null value simply means the team
     * check for training hours is skipped.
     */
    String isOtherUser = ""; // ใช้บอกว่ากำลังเปิด tab นี้อยู่ รายการของ User ใคร

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        try {
            // Registration makes the @Subscribe methods below receive bus posts until onDestroy
            // unregisters. A failure here is swallowed, and the fragment then gets no updates or
            // HTTP responses.
            BusProvider.getInstance().register(this);
        } catch(Exception ex) {

        }

        // Order matters: settingView branches on the argument fields and dereferences the views,
        // so both getArgumentData and initialView must run first.
        getArgumentData();
        initialView(); // ตั้งค่าตัวแปร View ต่าง ๆ
        settingView(); // ตั้งค่าการใช้งาน View ต่าง ๆ

        return rootView;
    }

    /**
     * Each key is read in its own try block, so one failing read does not skip the rest. If
     * getArguments() is null, every read throws and each field keeps its initializer.
     */
    private void getArgumentData() {
        try {
            tabProfile = getArguments().getParcelable("tabProfile");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            userDetail = getArguments().getParcelable("userDetail");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            coinObject = getArguments().getParcelable("icon_my_coins2");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            manager_user_id = getArguments().getString("manager_user_id");
            // Normalised to "" because later code calls equalsIgnoreCase on this value and appends
            // it to the request tag.
            if(manager_user_id == null)
                manager_user_id = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            user_role = getArguments().getString("user_role");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            can_give_coins = getArguments().getString("can_give_coins");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // A missing or non-numeric value throws NumberFormatException here, and
            // current_give_coins stays 0.
            current_give_coins = Integer.parseInt(getArguments().getString("current_give_coins"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            expire_give_coins = getArguments().getString("expire_give_coins");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            isOtherUser = getArguments().getString("isOtherUser");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialView() {
        linearLayout_badge = rootView.findViewById(R.id.linearLayout_badge);
        linearLayout_coin = rootView.findViewById(R.id.linearLayout_coin);
        linearLayout_profile_id = rootView.findViewById(R.id.linearLayout_profile_id);
        linearLayout_global_id = rootView.findViewById(R.id.linearLayout_global_id);
        view_priofile_line = rootView.findViewById(R.id.view_priofile_line);

        textView_name_thai = rootView.findViewById(R.id.textView_name_thai);
        textView_name_eng = rootView.findViewById(R.id.textView_name_eng);
        textView_ID = rootView.findViewById(R.id.textView_ID);
        textView_globalID = rootView.findViewById(R.id.textView_globalID);
        textView_position = rootView.findViewById(R.id.textView_position);
        textView_unit = rootView.findViewById(R.id.textView_unit);
        textView_department = rootView.findViewById(R.id.textView_department);
        textView_division = rootView.findViewById(R.id.textView_division);
        textView_group = rootView.findViewById(R.id.textView_group);
        linearLayout_line_manager = rootView.findViewById(R.id.linearLayout_line_manager);
        textView_line_manager = rootView.findViewById(R.id.textView_line_manager);
        textView_email = rootView.findViewById(R.id.textView_email);
        textView_phone = rootView.findViewById(R.id.textView_phone);
        textView_coin = rootView.findViewById(R.id.textView_coin);
        textView_coin_number = rootView.findViewById(R.id.textView_coin_number);
        textView_profile_team = rootView.findViewById(R.id.textView_profile_team);
        textView_training_hrs = rootView.findViewById(R.id.textView_training_hrs);
        linearLayout_training_hrs = rootView.findViewById(R.id.linearLayout_training_hrs);

        imgUserImage = rootView.findViewById(R.id.imgUserImage);
        imageView_coin = rootView.findViewById(R.id.imageView_coin);
        imageView_edit = rootView.findViewById(R.id.imageView_edit);
        relativeLayout_give_coin = rootView.findViewById(R.id.relativeLayout_give_coin);

        imageView_profile_background = rootView.findViewById(R.id.imageView_profile_background);
        textView_nickname = rootView.findViewById(R.id.textView_nickname);
        textView_status = rootView.findViewById(R.id.textView_status);
        imageView_myQRCode = rootView.findViewById(R.id.imageView_myQRCode);

        // One spinner dialog is shared by the coin-range request and both response paths; it
        // cannot be closed by tapping outside it.
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyThemeDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            BusProvider.getInstance().unregister(this);
        } catch(Exception ex) {
        }
        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // fragment.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void settingView() {
        linearLayout_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(Fragment_Tab_Profile.this.getContext(), Page_Badges.class);
                startActivity(go);
            }
        });

        if(userDetail != null) {
            textView_name_thai.setText(userDetail.getThai_name());
            textView_name_eng.setText(userDetail.getEng_name());
            textView_ID.setText(userDetail.getLocal_id());
            textView_globalID.setText(userDetail.getGlobal_id());

            // An empty total hides the number view entirely, whereas the nickname and status below
            // turn the literal text "null" into empty text.
            if(userDetail.getTotal_coin().equalsIgnoreCase("")) {
                textView_coin_number.setVisibility(View.GONE);
            } else {
                textView_coin_number.setText(userDetail.getTotal_coin());
            }

            if(userDetail.getNick_name().equalsIgnoreCase("null")) {
                textView_nickname.setText("");
            } else {
                textView_nickname.setText(userDetail.getNick_name());
            }
            if(userDetail.getStatus().equalsIgnoreCase("null")) {
                textView_status.setText("");
            } else {
                textView_status.setText(userDetail.getStatus());
            }

            if(!userDetail.getImageProfileUrl().equalsIgnoreCase("")) {
                String url = userDetail.getImageProfileUrl().replace("http://", "https://");
                Glide.with(getContext())
                        .load(url)
                        .into(imgUserImage);
            }
        }

        // Own-profile branch: the coin row opens the coin-history page, the give-coins button is
        // hidden, and the edit icon opens the edit screen.
        if(manager_user_id.equalsIgnoreCase("")) {
            linearLayout_coin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent go = new Intent(Fragment_Tab_Profile.this.getContext(), Page_MyCoin.class);
                    // The coin object goes to the coin page as an extra even when the argument was
                    // missing and the field is null.
                    go.putExtra("coinObject", coinObject);
                    startActivity(go);
                }
            });

            relativeLayout_give_coin.setVisibility(View.GONE);
            imageView_edit.setVisibility(View.VISIBLE);
            imageView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent go = new Intent(Fragment_Tab_Profile.this.getContext(), Page_Edit_Profile_dtac.class);
                    go.putExtra("userDetail", userDetail);
                    // The role is concatenated onto "" so that the extra is always a String.
                    go.putExtra("user_role", "" + user_role);
                    startActivityForResult(go, ACTIVITY_RESULT_CODE_EDIT_PROFILE);
                }
            });
        } else {
            // Other-profile branch: no edit or coin history. The coin icon is dimmed with a
            // MULTIPLY colour filter and its label is greyed.
            imageView_edit.setVisibility(View.GONE);
            linearLayout_coin.setVisibility(View.GONE);

            boolean isCanGiveCoins = false;
            try {
                // parseBoolean does not throw; it returns true only for "true" ignoring case, and
                // false for null.
                isCanGiveCoins = Boolean.parseBoolean(can_give_coins);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if(isCanGiveCoins) {
                relativeLayout_give_coin.setVisibility(View.VISIBLE);
            } else {
                relativeLayout_give_coin.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is hidden; a tap starts the coin-range
            // request.
            relativeLayout_give_coin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callServiceGetCoinsListCoinsRange();
                }
            });

            imageView_coin.setColorFilter(ContextCompat.getColor(getContext(), R.color.transparent_white_half), PorterDuff.Mode.MULTIPLY);
            textView_coin.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_text_transparent));
        }

        if(tabProfile != null) {
            // The server can send the literal string "null", so each profile field maps that
            // string to empty text instead of showing it.
            if(tabProfile.getPosition().equalsIgnoreCase("null")) {
                textView_position.setText("");
            } else {
                textView_position.setText(tabProfile.getPosition());
            }

            if(tabProfile.getUnit().equalsIgnoreCase("null")) {
                textView_unit.setText("");
            } else {
                textView_unit.setText(tabProfile.getUnit());
            }

            if(tabProfile.getTeam().equalsIgnoreCase("null")) {
                textView_profile_team.setText("");
            } else {
                textView_profile_team.setText(tabProfile.getTeam());
            }

            if(tabProfile.getDepartment().equalsIgnoreCase("null")) {
                textView_department.setText("");
            } else {
                textView_department.setText(tabProfile.getDepartment());
            }

            if(tabProfile.getDivision().equalsIgnoreCase("null")) {
                textView_division.setText("");
            } else {
                textView_division.setText(tabProfile.getDivision());
            }

            if(tabProfile.getGroup().equalsIgnoreCase("null")) {
                textView_group.setText("");
            } else {
                textView_group.setText(tabProfile.getGroup());
            }

            if(tabProfile.getEmail().equalsIgnoreCase("null")) {
                textView_email.setText("");
            } else {
                // Stored in the field because sendEmail addresses the intent from this value, not
                // from the view text.
                email = tabProfile.getEmail();
                textView_email.setText(email);
                textView_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendEmail("", "");
                    }
                });
            }

            if(tabProfile.getTraining_hours().equalsIgnoreCase("null")) {
                textView_training_hrs.setText("");
            } else {
                textView_training_hrs.setText(tabProfile.getTraining_hours());
            }

            // Training hours are hidden only when another user's profile is shown. In that case
            // they are hidden if the teams differ or a team is "" or "-". For example, teams "A"
            // and "B" hide them, "-" and "-" hide them, and "A" and "A" keep them visible.
            if("true".equalsIgnoreCase(isOtherUser)) {
                String user_team = tabProfile.getTeam();
                // The viewer's own team comes from the user object stored in
                // SharedPreferencesManager, not from the arguments.
                String my_team = new SharedPreferencesManager(getContext()).getMyUserObject().getTeam();
                Log.d("profile_debug", "user_team:" + user_team + " my_team:" + my_team);
                if(!user_team.equals(my_team)) { // Different Team
                    linearLayout_training_hrs.setVisibility(View.GONE);
                } else { // Same Team
                    if(my_team.equals("") || my_team.equals("-")) { // My Team not setting
                        linearLayout_training_hrs.setVisibility(View.GONE);
                    } else {
                        if(user_team.equals("") || user_team.equals("-")) { // User team not setting
                            linearLayout_training_hrs.setVisibility(View.GONE);
                        }
                    }
                }
            }

            if(tabProfile.getMobile().equalsIgnoreCase("null")) {
                textView_phone.setText("");
            } else {
                mobile = tabProfile.getMobile();
                textView_phone.setText(mobile);
                textView_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A trimmed number that starts with "0" is dialled as-is; any other number
                        // gets a "+" prefix, so "661..." becomes "tel:+661...". Uri.encode escapes
                        // the number itself, and the added "+" is not encoded.
                        if (mobile.trim().startsWith("0")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + Uri.encode(mobile.trim())));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:+" + Uri.encode(mobile.trim())));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            }

            // An empty background URL falls back to the bundled cover drawable, so a reused view
            // never keeps an older image.
            if(!tabProfile.getBackground_image().equalsIgnoreCase("")) {
                String url = tabProfile.getBackground_image().replace("http://", "https://");
                Glide.with(getContext())
                        .load(url)
                        .into(imageView_profile_background);
            } else {
                Glide.with(getContext())
                        .load(R.drawable.image_profile_cover_profile)
                        .into(imageView_profile_background);
            }

            textView_line_manager.setText(tabProfile.getManager());
            // The manager name is tappable, but it opens a profile page only when the manager user
            // id is non-empty. That id is passed as manager_user_id.
            textView_line_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!tabProfile.getManager_user_id().equalsIgnoreCase("")) {
                        Intent go = new Intent(Fragment_Tab_Profile.this.getContext(), Page_MyProfile.class);
                        go.putExtra("manager_user_id", "" + tabProfile.getManager_user_id());
                        startActivity(go);
                    }
                }
            });
        }

        // The QR image loads only when both the detail object and its QR URL are present;
        // otherwise the view keeps its layout default.
        if(userDetail != null && !userDetail.getQrcodeUrl().equalsIgnoreCase("")) {
            String url = userDetail.getQrcodeUrl().replace("http://", "https://");
            Glide.with(getContext())
                    .load(url)
                    .into(imageView_myQRCode);
        }
    }

    /**
     * Nothing is refreshed here; after creation, the views change only through the bus handlers
     * below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getActivity();
    }


    @Subscribe
    public void handleOKHttpUpdateProfileImage(OKHttpUpdateProfileImage okHttpUpdateProfileImage) {
        String urlImage = okHttpUpdateProfileImage.getUrlImage();
        Log.d("profile_debug", "handleOKHttpUpdateProfileImage urlImage "+urlImage);
        if(userDetail != null)
            userDetail.setImageProfileUrl(urlImage);
        if(!urlImage.equalsIgnoreCase("")) {
            String url = urlImage.replace("http://", "https://");
            Glide.with(getContext())
                    .load(url)
                    .into(imgUserImage);
        }
    }

    @Subscribe
    public void handleOKHttpUpdateProfile(OKHttpUpdateProfile okHttpUpdateProfile) {
        UserDetail user = okHttpUpdateProfile.getUserDetail();
        // Only the nickname and status views are repainted from the event; the other fields shown
        // by settingView are left as they are.
        Log.d("profile_debug", "handleOKHttpUpdateProfile userDetail "+(user != null ? user.getNick_name() : null));
        if(user != null) {
            // On the own profile the field is updated so a later tap on edit passes the saved
            // nickname and status.
            if(manager_user_id.equalsIgnoreCase(""))
                userDetail = user;
            if(user.getNick_name().equalsIgnoreCase("null")) {
                textView_nickname.setText("");
            } else {
                textView_nickname.setText(user.getNick_name());
            }
            if(user.getStatus().equalsIgnoreCase("null")) {
                textView_status.setText("");
            } else {
                textView_status.setText(user.getStatus());
            }
        }
    }

    @Subscribe
    public void handleOKHttpUpdateCoverProfile(OKHttpUpdateCoverProfile okHttpUpdateCoverProfile) {
        String urlImage = okHttpUpdateCoverProfile.getUrlImage();
        if(!urlImage.equalsIgnoreCase("")) {
            String url = urlImage.replace("http://", "https://");
            Glide.with(getContext())
                    .load(url)
                    .into(imageView_profile_background);
        } else {
            Glide.with(getContext())
                    .load(R.drawable.image_profile_cover_profile)
                    .into(imageView_profile_background);
        }
    }


    /**
     * Opens a chooser for an HTML send intent addressed to the stored email. The only caller
     * passes empty strings, so the chooser title and body are both empty.
     */
    public void sendEmail(String subject, String content) {
        // The value 0 equals Html.FROM_HTML_MODE_LEGACY, the mode the flag-taking overload uses
        // here.
        int flag = 0;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The overload that takes flags exists only from API 24 (N), so older devices use the
        // one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content, flag));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        }

        startActivity(Intent.createChooser(intent, subject));
    }


    private void callServiceGetCoinsListCoinsRange() {
        // The spinner is shown unless it is already visible or the activity is finishing. Any
        // exception from show() is swallowed so the request is still sent.
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                try {
                    if (!getActivity().isFinishing()) mProgressDialog.show();
                } catch (Exception e) {
                }
            }
        }

        // The stored user's token is passed with the GET. The request name
        // "apiCoinsListCoinsRange" plus manager_user_id is the tag that handleOKHttpEvent compares
        // against.
        String token = new SharedPreferencesManager(getActivity()).getMyUserObject().getToken();
        DefaultParameterAPI defaultParameterAPI = new DefaultParameterAPI(getActivity());
        OkHttpGet okHttpGet = new OkHttpGet(defaultParameterAPI);
        okHttpGet.execute(root_url, apiCoinsListCoinsRange, "apiCoinsListCoinsRange"+manager_user_id, token);
    }

    /**
     * Every HTTP event on the bus arrives here. Two independent checks pick out the coin-range
     * response and the give-coins response by name, and all other names are ignored.
     */
    @Subscribe
    public void handleOKHttpEvent(OKHttpEvent okHttpEvent) {
        if(okHttpEvent.getHttpName().equalsIgnoreCase("apiCoinsListCoinsRange"+manager_user_id)) {
            String responseStr = okHttpEvent.getResponseStr();
            // The spinner is dismissed before parsing, so it closes even when the body is not
            // valid JSON; in that case jsonObject stays null and nothing else is shown.
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception ex) {

                    }
                }
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (jsonObject != null) {
                // A missing or non-boolean "status" counts as false and leads to the error alert
                // built from "errorMessage".
                boolean status = false;
                try {
                    status = jsonObject.getBoolean("status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (status) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = jsonObject.getJSONArray("results");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Each "results" element adds its "coins" string. An element that is not an
                    // object fails the cast and is skipped, and an object without "coins" adds
                    // "0". For example, [{"coins":"10"},{"coins":"20"},{}] gives ["10","20","0"].
                    if(jsonArray != null) {
                        coinsList.clear();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectCoins = null;
                            try {
                                jsonObjectCoins = (JSONObject) jsonArray.get(i);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if(jsonObjectCoins != null) {
                                try {
                                    coinsList.add(jsonObjectCoins.getString("coins"));
                                } catch (Exception ex) {
                                    coinsList.add("0");
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // The give-coins dialog receives the shared progress dialog, both profile
                        // objects, the remaining balance as a string, the expiry text and the
                        // parsed coin choices.
                        new AlertDialogUtil().openAlertDialogAdminGiveCoins(false, getActivity(), mProgressDialog, tabProfile, userDetail, "" + current_give_coins, expire_give_coins, coinsList);
                    } else {
                        // errorMessage is never filled on this path, so the alert always reads
                        // "Data error".
                        String errorMessage = "";
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        if (!getActivity().isFinishing())
                            builder.setTitle("Alert")
                                    .setMessage(errorMessage + "Data error")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                    }
                } else {
                    String errorMessage = "";
                    // A missing "errorMessage" leaves the text empty, so the alert may show only
                    // its title.
                    try {
                        errorMessage = jsonObject.getString("errorMessage");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The alert is built and shown only while the activity is not finishing.
                    if (!getActivity().isFinishing())
                        builder.setTitle("Alert")
                                .setMessage(errorMessage + "")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                }
            }
        }

        // The give-coins response is tagged with the viewed user's user_id, so it can be matched
        // only when userDetail is present.
        if(userDetail != null) {
            if (okHttpEvent.getHttpName().equalsIgnoreCase("apiCoinsGiveCoins" + userDetail.getUser_id())) {
                String responseStr = okHttpEvent.getResponseStr();
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        try {
                            mProgressDialog.dismiss();
                        } catch (Exception ex) {

                        }
                    }
                }

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (jsonObject != null) {
                    boolean status = false;
                    try {
                        status = jsonObject.getBoolean("status");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (status) {
                        JSONObject jsonObjectResult = null;
                        try {
                            jsonObjectResult = jsonObject.getJSONObject("result");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if(jsonObjectResult != null) {
                            int point = 0;
                            try {
                                // A missing or non-integer "Point" gives 0, which leaves the
                                // balance unchanged but still posts the event.
                                point = jsonObjectResult.getInt("Point");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Remaining coins drop by the points just given, for example 50 - 10 =
                            // 40; nothing here keeps the value from going below zero.
                            current_give_coins = current_give_coins - point;
                            // Other bus subscribers learn how many points were given through this
                            // event.
                            BusProvider.getInstance().post(new UpdateGiveCoinEvent(point));
                        }
                    } else {
                        String errorMessage = "";
                        try {
                            errorMessage = jsonObject.getString("errorMessage");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Mirrors the coin-range error path: the server's "errorMessage" is shown,
                        // or empty text when that key is missing.
                        if (!getActivity().isFinishing())
                            builder.setTitle("Alert")
                                    .setMessage(errorMessage + "")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                    }
                }
            }
        }
    }
}
