"""Stand-in handlers of signing in and the app shell: logins (e-mail and password, e-mail or phone
with an OTP, phone by carrier header, e-mail vouched by Google/Facebook), OTP requests, register,
forgot and change password, the main menu (guest and signed-in, by role), the centre menu search,
service and app links, the carrier check at launch, app-active, notification token and topics, and
the install/update/menu-press logs.

Seed data: data/users.json (users) and data/portal.json (menus, links, topics). Tokens and OTP codes
live in core.STATE for the run; an OTP request prints "OTP <phone-or-email> <code>" on stdout,
app-active prints "ACTIVE <user id>" and each log "LOG <kind> <user id or -> <fields>".
"""
import datetime
import random
import re

import core

A = core.API


# ---- users -----------------------------------------------------------------------------------------

def digits(phone):
    """A phone number as local digits: "+66 81-000-0001" and "0810000001" give "0810000001"."""
    d = re.sub(r'\D', '', phone or '')
    return '0' + d[2:] if d.startswith('66') and len(d) > 10 else d


def user_by(key, value):
    value = (value or '').strip().lower()
    if not value:
        return None
    for u in core.DB.get('users', []):
        have = digits(u.get(key)) if key == 'phone' else str(u.get(key, '')).lower()
        if have == (digits(value) if key == 'phone' else value):
            return u
    return None


def image_url(path):
    """An absolute address for a stored image path ("/files/x.png" or a full address)."""
    return core.url(path) if path and str(path).startswith('/') else (path or '')


def user_json(u, token):
    """The signed-in user as UserObject reads it (the `result` of a login)."""
    return {'token': token, 'id': str(u['user_id']), 'readeverUserID': str(u['user_id']), 'company': u.get('company', ''),
            'employeeID': u.get('employee_id', ''), 'localID': u.get('local_id', ''), 'engTitle': u.get('eng_title', ''),
            'displayName': u.get('display_name', ''), 'thaiName': u.get('thai_name', ''), 'engName': u.get('eng_name', ''),
            'email': u.get('email', ''), 'mobile': u.get('mobile', ''), 'position': u.get('position', ''),
            'group': u.get('group', ''), 'unit': u.get('unit', ''), 'barcode': u.get('local_id', ''),
            'nickname': u.get('nick_name', ''), 'department': u.get('department', ''), 'division': u.get('division', ''),
            'isActive': 'true' if u.get('active', True) else 'false', 'imageProfileUrl': image_url(u.get('image')),
            'thumbnailUrl': image_url(u.get('image')), 'qrcodeUrl': core.url('/files/p_qrcode.png'),
            'barcodeUrl': core.url('/files/p_barcode.png'), 'user_role': u.get('user_role', u.get('role', '')),
            'header_position': 'true' if u.get('header_position') else 'false',
            'admin_scaner': 'true' if u.get('admin') else 'false', 'team': u.get('team', ''), 'manager': u.get('manager', '')}


def sign_in(u):
    return core.ok(user_json(u, core.new_token(u)))


def known_user(req):
    """The token's user, None without a token; an unknown token is answered 401."""
    return core.need_user(req) if req.token else None


# ---- OTP -------------------------------------------------------------------------------------------

def send_otp(key):
    code = '%06d' % random.randint(0, 999999)
    core.STATE['otp'][key] = code
    print('OTP %s %s' % (key, code), flush=True)


def check_otp(key, code):
    if code and core.STATE['otp'].get(key) == code:
        del core.STATE['otp'][key]
        return True
    return False


def bad_code():
    return core.fail('Invalid verification code', 'invalid_login')


def otp_reply(u, key, roles, how):
    """Sends a code to the user when the app signs in the user's role with it (Page_Login's roles)."""
    role = u.get('user_role', u.get('role', ''))
    if role not in roles:
        return core.fail('This account cannot sign in with a code sent by ' + how, 'invalid_user')
    send_otp(key)
    return core.ok({'userId': str(u['user_id']), 'user_role': role})


@core.route(A, '/api/user/RequestOTPByPhone')
def request_otp_by_phone(req):
    u = user_by('phone', req.arg('tel'))
    if u is None:
        return core.fail('This phone number is not registered', 'invalid_user')
    return otp_reply(u, digits(u['phone']), ('employee', 'newcomer', 'outsource'), 'SMS')


@core.route(A, '/api/user/RequestOTPByEmail')
def request_otp_by_email(req):
    u = user_by('email', req.arg('email'))
    if u is None:
        return core.fail('This e-mail address is not registered', 'invalid_user')
    return otp_reply(u, u['email'].lower(), ('employee', 'newcomer'), 'e-mail')


# ---- logins ----------------------------------------------------------------------------------------

@core.route(A, '/api/user/LoginByEmail')
def login_by_email(req):
    u = user_by('email', req.arg('email'))
    if u is None or u.get('password') != req.arg('password'):
        return core.fail('Invalid e-mail or password', 'invalid_login')
    return sign_in(u)


@core.route(A, '/api/user/LoginByEmailNonPassword')
def login_by_email_non_password(req):
    # the e-mail comes from a Google or Facebook sign-in the app has already made
    u = user_by('email', req.arg('email'))
    if u is None:
        return core.fail('This e-mail address is not registered', 'invalid_user')
    return sign_in(u)


@core.route(A, '/api/user/LoginByEmailOtp')
def login_by_email_otp(req):
    u = user_by('email', req.arg('email'))
    if u is None or not check_otp(u['email'].lower(), req.arg('otp')):
        return bad_code()
    return sign_in(u)


@core.route(A, '/api/user/loginV2')
def login_v2(req):
    u = user_by('phone', req.arg('tel'))
    if u is None or not check_otp(digits(u['phone']), req.arg('otp')):
        return bad_code()
    return sign_in(u)


@core.route(A, '/api/user/LoginByPhone')
def login_by_phone(req):
    """With an OTP it is checked. Without one, the phone must be the carrier's (the number the
    carrier network tells, --phone)."""
    u = user_by('phone', req.arg('tel'))
    if u is None:
        return core.fail('This phone number is not registered', 'invalid_user')
    key = digits(u['phone'])
    if req.arg('otp'):
        ok = check_otp(key, req.arg('otp'))
    elif core.STATE['phone'] and digits(core.STATE['phone']) == key:
        ok = True
    else:
        ok = False
    return sign_in(u) if ok else bad_code()


@core.route(A, '/api/user/Register')
def register(req):
    email = req.arg('email').strip()
    if not email or not req.arg('password'):
        return core.fail('Please fill e-mail and password', 'invalid_input')
    if user_by('email', email):
        return core.fail('This e-mail address is already registered', 'duplicate_email')
    if req.arg('tel') and user_by('phone', req.arg('tel')):
        return core.fail('This phone number is already registered', 'duplicate_phone')
    users = core.DB.setdefault('users', [])
    # a registered account is an outside member: it sees the outsource menus (role), and its user_role is none
    # of the company's (employee, newcomer, outsource), so Page_Setting offers it the password change
    first, last = req.arg('first_name'), req.arg('last_name')
    uid = str(core.next_id(users, 'user_id'))
    users.append({'user_id': uid, 'local_id': 'R' + uid, 'employee_id': '', 'global_id': '', 'email': email,
                  'password': req.arg('password'), 'phone': req.arg('tel'), 'role': 'outsource', 'user_role': 'member',
                  'company': '', 'admin': False, 'give_allowance': 0, 'give_allowance_expire': '', 'coins': 0, 'tickets': 0,
                  'thai_name': ('%s %s' % (first, last)).strip(), 'eng_name': ('%s %s' % (first, last)).strip(),
                  'first_name': first, 'last_name': last, 'nick_name': '', 'display_name': first,
                  'mobile': req.arg('tel'), 'header_position': False, 'active': True, 'image': '/files/p_avatar4.png',
                  'cover': '/files/p_cover2.png'})
    return core.ok({'userId': uid})


@core.route(A, '/api/user/ForgotPassword')
def forgot_password(req):
    u = user_by('email', req.arg('email'))
    if u is None:
        return core.fail('This e-mail address is not registered', 'invalid_user')
    # a new password is set and "mailed": printed on the console
    u['password'] = 'new%04d' % random.randint(0, 9999)
    print('PASSWORD %s %s' % (u['email'], u['password']), flush=True)
    return core.ok({'email': u['email']})


@core.route(A, '/api/user/ChangePassword')
def change_password(req):
    u = core.need_user(req)
    if u.get('password') != req.arg('current_password'):
        return core.fail('The current password is not correct', 'invalid_password')
    if not req.arg('new_password'):
        return core.fail('Please fill the new password', 'invalid_input')
    u['password'] = req.arg('new_password')
    return core.ok({})


# ---- menus and links -------------------------------------------------------------------------------

def roles_of(u):
    if u is None:
        return {'guest'}
    return {u.get('role', 'employee')} | ({'admin'} if u.get('admin') else set())


def link_json(m):
    out = {k: v for k, v in m.items() if k not in ('place', 'roles', 'sub_menu')}
    for k in ('menu_icon', 'menu_image'):
        if out.get(k) and '://' not in out[k]:
            out[k] = core.url('/files/' + out[k])
    if out.get('menu_link_url', '').startswith('/'):
        out['menu_link_url'] = core.url('/' + A + out['menu_link_url'])
    return out


def menu_json(m):
    out = link_json(m)
    sub = m.get('sub_menu')
    if isinstance(sub, str):
        sub = [sub]
    if sub is not None:
        # the name of a seed list stands for its entries
        out['sub_menu'] = [link_json(e) for s in sub for e in (core.DB.get(s, []) if isinstance(s, str) else [s])]
    return out


def menu_for(u, place):
    have = roles_of(u)
    return [m for m in core.DB.get('menus', []) if m['place'] in (place, 'both') and have & set(m['roles'])]


@core.route(A, '/api/user/GetMenuApp')
def get_menu_app(req):
    u = known_user(req)
    return core.ok({'menu_left': [menu_json(m) for m in menu_for(u, 'left')],
                    'menu_center': [menu_json(m) for m in menu_for(u, 'center')]})


@core.route(A, '/api/app/GetMenuCenter')
def get_menu_center(req):
    u = known_user(req)
    kw = req.arg('keyword')
    items = [m for m in menu_for(u, 'center') if core.match(m['menu_name'], kw) or core.match(m['menu_type'], kw)]
    # the page number comes as total_page; the reply's total_page is the page count
    cut, paging = core.page(items, req, 'total_page', 'pageSize', 10)
    return core.ok(None, results=[menu_json(m) for m in cut], total_page=paging['total_page'],
                   totalCount=paging['total'], page=paging['page'])


def links(req, key):
    known_user(req)
    kw = req.arg('keyword')
    items = [m for m in core.DB.get(key, []) if core.match(m['menu_name'], kw)]
    cut, paging = core.page(items, req, 'page', 'pageSize', 10)
    return core.ok(None, results=[link_json(m) for m in cut], per_page=paging['size'],
                   totalCount=paging['total'], page=paging['page'])


@core.route(A, '/api/app/GetServiceLinks')
def get_service_links(req):
    return links(req, 'service_links')


@core.route(A, '/api/app/GetAppLinks')
def get_app_links(req):
    return links(req, 'app_links')


# ---- app, notifications, logs ----------------------------------------------------------------------

@core.route(A, '/api/app/Launch')
def app_launch(req):
    # the app reads only the carrier header (x-nokia-msisdn), which the server adds with --phone
    return core.ok({'status': bool(core.STATE['phone'])})


@core.route(A, '/api/app/Active')
def app_active(req):
    u = core.need_user(req)
    u['last_active'] = datetime.datetime.now().isoformat(timespec='seconds')
    print('ACTIVE %s' % u['user_id'], flush=True)
    return core.ok({})


@core.route(A, '/api/notification/UpdateFirebaseToken')
def update_firebase_token(req):
    # logging out sends an empty token with no user; that is accepted as is
    u = known_user(req)
    if u is not None:
        u['firebase_token'] = req.arg('firebase_token')
        u['platform'] = req.arg('platform')
        return core.ok({'firebase_token': u['firebase_token'], 'platform': u['platform']})
    return core.ok({})


@core.route(A, '/api/notificationsetting/gettopicbytoken')
def get_topic_by_token(req):
    u = core.need_user(req)
    have = roles_of(u)
    return core.ok(None, Groups=[{'Code': g['Code']} for g in core.DB.get('topic_groups', []) if have & set(g['roles'])],
                   NewsRooms=[{'Code': r['Code'], 'Name': r['name']} for r in core.DB.get('news_rooms', [])])


def add_log(req, kind, **fields):
    u = known_user(req)
    entry = {'kind': kind, 'user_id': str(u['user_id']) if u else '', 'UDID': req.arg('UDID'),
             'Machine': req.arg('Machine'), 'VersionApp': req.arg('VersionApp'), 'VersionOS': req.arg('VersionOS'),
             'OS': req.arg('OS'), 'time': datetime.datetime.now().isoformat(timespec='seconds')}
    entry.update(fields)
    core.DB.setdefault('logs', []).append(entry)
    # also on the console, as the portal's log would show it: "LOG <kind> <user id or -> <fields>"
    print(' '.join(['LOG', kind, entry['user_id'] or '-'] + [str(v) for v in fields.values() if v]), flush=True)
    return core.ok({})


@core.route(A, '/api/Log/AddInstallApp')
def log_install(req):
    return add_log(req, 'install', Ref=req.arg('Ref'))


@core.route(A, '/api/Log/AddUpdateApp')
def log_update(req):
    return add_log(req, 'update', Ref=req.arg('Ref'))


@core.route(A, '/api/Log/PressMenu')
def log_press_menu(req):
    return add_log(req, 'press_menu', Menu_type=req.arg('Menu_type'), Position=req.arg('Position'))
