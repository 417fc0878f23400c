"""Stand-in handlers of the portal: the inbox (list, read, delete), profiles (own, by user id or local
id, the course and team tabs, editing, picture and cover uploads), the employee directory, news likes,
the news / all-about / policy searches, and the web pages the web views open on the API host (news
rooms and articles, benefit rooms, surveys, the quick survey, all-about pages, guides, portal pages).

Seed data: data/portal.json (inbox, news, surveys, employees, ...) and data/users.json. Reads, deletes,
likes, survey answers, profile edits and uploads change core.DB for the run; uploaded pictures are
kept in memory and served at /<API host>/p_uploads/<name>.
"""
import html
import urllib.parse

import core
from api_learn import course_json, joined
from api_play import coin_object, badge_active
from api_user import image_url

A = core.API
UPLOADS = {}   # name -> (content type, bytes) of pictures uploaded during the run


# ---- people ----------------------------------------------------------------------------------------

def people():
    """Users of the app and the other employees of the directory."""
    return core.DB.get('users', []) + core.DB.get('employees', [])


def person_by(key, value):
    return next((p for p in people() if value and str(p.get(key, '')) == str(value)), None)


def is_user(p):
    return any(p is u for u in core.DB.get('users', []))


def can_give(v):
    from api_play import allowance_open
    return bool(v.get('admin')) and int(v.get('give_allowance', 0)) > 0 and allowance_open(v)


def user_detail_json(p):
    badges = sum(1 for b in core.DB.get('badges', []) if badge_active(b, p)) if is_user(p) else 0
    return {'user_id': str(p['user_id']), 'imageProfileUrl': image_url(p.get('image')), 'nick_name': p.get('nick_name', ''),
            'status': p.get('status', ''), 'thai_name': p.get('thai_name', ''), 'eng_name': p.get('eng_name', ''),
            'first_name': p.get('first_name', ''), 'last_name': p.get('last_name', ''), 'tel': p.get('mobile', ''),
            'local_id': p.get('local_id', ''), 'global_id': p.get('global_id', ''), 'total_coin': str(p.get('coins', 0)),
            'total_badge': str(badges), 'is_header_position': 'true' if p.get('header_position') else 'false',
            'user_role': p.get('user_role', p.get('role', 'employee')), 'qrcodeUrl': core.url('/files/p_qrcode.png'),
            'barcodeUrl': core.url('/files/p_barcode.png')}


def profile_json(p, viewer):
    """ProfileObject: the person's detail and tabs; the give-coins fields are the viewer's."""
    cover = p.get('cover', '/files/p_cover1.png')
    coins = coin_object(p) if is_user(p) else {'current_coin': '0', 'lastest_coin': '0', 'lastest_coin_date': '',
                                               'lastest_coin_datetime': '', 'total_coin': '0', 'total_coin_date': '',
                                               'total_coin_datetime': ''}
    service = [('Employee ID', p.get('employee_id', '')), ('Local ID', p.get('local_id', '')), ('E-mail', p.get('email', '')),
               ('Mobile', p.get('mobile', '')), ('Department', p.get('department', ''))]
    return {'user_detail': user_detail_json(p), 'coins': coins,
            'tab_profile': {'background_image': image_url(p.get('cover_profile', cover)), 'position': p.get('position', ''),
                            'group': p.get('group', ''), 'division': p.get('division', ''), 'department': p.get('department', ''),
                            'unit': p.get('unit', ''), 'team': p.get('team', ''), 'manager': p.get('manager', ''),
                            'manager_user_id': p.get('manager_user_id', ''), 'email': p.get('email', ''),
                            'mobile': p.get('mobile', ''), 'training_hours': str(p.get('training_hours', '0'))},
            'tab_service': {'background_image': image_url(cover),
                            'employee_directory': [{'special_id': str(i + 1), 'column_name': n, 'value': v, 'column_order': str(i + 1)}
                                                   for i, (n, v) in enumerate(service)]},
            'tab_course': {'background_image': image_url(p.get('cover_course', '/files/p_course_cover.png'))},
            'tab_myteam': {'background_image': image_url(p.get('cover_myteam', '/files/p_team_cover.png'))},
            'can_give_coins': 'true' if can_give(viewer) and p is not viewer else 'false',
            'current_give_coins': str(int(viewer.get('give_allowance', 0))),
            'give_coins_expired': viewer.get('give_allowance_expire', '')}


def not_found_user():
    return core.fail('User not found', 'invalid_user')


@core.route(A, '/api/profile/')
def profile(req):
    v = core.need_user(req)
    p = person_by('user_id', req.arg('user_id')) if req.arg('user_id') else v
    return core.ok(profile_json(p, v)) if p else not_found_user()


@core.route(A, '/api/profile/ProfileByLocalID')
def profile_by_local_id(req):
    v = core.need_user(req)
    p = person_by('local_id', req.arg('local_id'))
    return core.ok(profile_json(p, v)) if p else not_found_user()


@core.route(A, '/api/profile/tabcourse')
def profile_tab_course(req):
    u = core.need_user(req)
    mine = [c for c in core.DB.get('courses', []) if joined(c, u)]
    cut, paging = core.page(mine, req, 'page', 'per_page', 8)
    return core.ok(None, results=[course_json(c, u, req) for c in cut], page=paging['page'],
                   per_page=paging['size'], totalCount=paging['total'])


@core.route(A, '/api/profile/tabmyteam')
def profile_tab_my_team(req):
    u = core.need_user(req)
    team = [p for p in people() if str(p.get('manager_user_id', '')) == str(u['user_id'])]
    return core.ok(None, results=[{'user_id': str(p['user_id']), 'image_profile': image_url(p.get('image')),
                                   'display_name': p.get('display_name') or p.get('eng_name', '')} for p in team],
                   totalCount=len(team))


@core.route(A, '/api/Profile/Edit')
def profile_edit(req):
    u = core.need_user(req)
    u['nick_name'] = req.arg('nick_name')
    u['status'] = req.arg('status')
    return core.ok(user_detail_json(u))


def store_picture(req, u, kind):
    if 'fileupload' not in req.files:
        raise core.Reply(core.fail('No picture was sent', 'invalid_input'))
    filename, data = req.files['fileupload']
    name = 'p_%s_%s_%d%s' % (kind, u['user_id'], len(UPLOADS) + 1, '.png' if filename.lower().endswith('.png') else '.jpg')
    UPLOADS[name] = ('image/png' if name.endswith('.png') else 'image/jpeg', data)
    return '/%s/p_uploads/%s' % (A, name)


@core.route(A, '/api/Profile/Upload')
def profile_upload(req):
    u = core.need_user(req)
    u['image'] = store_picture(req, u, 'profile')
    return core.ok({'imageProfileUrl': image_url(u['image'])})


@core.route(A, '/api/Profile/UploadCover')
def profile_upload_cover(req):
    u = core.need_user(req)
    kind = req.arg('type') or 'profile'
    if kind not in ('profile', 'course', 'myteam'):
        return core.fail('Unknown cover type', 'invalid_input')
    u['cover_' + kind] = store_picture(req, u, 'cover')
    return core.ok({'background_image': image_url(u['cover_' + kind]), 'type': kind})


@core.route(A, '/p_uploads/', prefix=True)
def uploads(req):
    if req.rest not in UPLOADS:
        raise core.Reply('not found', status=404)
    ctype, data = UPLOADS[req.rest]
    return core.Reply(data, content_type=ctype)


# ---- employee directory ----------------------------------------------------------------------------

COLUMNS = {'name': ('thai_name', 'eng_name'), 'nickname': ('nick_name',), 'position': ('position',),
           'department': ('department',)}


@core.route(A, '/api/EmployeeDirectory/List')
def employee_directory(req):
    core.need_user(req)
    kw = req.arg('search')
    keys = COLUMNS.get(req.arg('column').lower(), sum(COLUMNS.values(), ()))
    found = [p for p in people() if any(core.match(p.get(k, ''), kw) for k in keys)]
    found.sort(key=lambda p: p.get('eng_name', '').lower(), reverse=req.arg('order').lower() == 'desc')
    cut, paging = core.page(found, req, 'page', 'per_page', 50)
    return core.ok(None, results=[{'user_id': str(p['user_id']), 'thai_name': p.get('thai_name', ''),
                                   'eng_name': p.get('eng_name', ''), 'nick_name': p.get('nick_name', ''),
                                   'unit': p.get('unit', ''), 'local_id': p.get('local_id', ''),
                                   'employee_id': p.get('employee_id', ''), 'mobile': p.get('mobile', ''),
                                   'imageProfileUrl': image_url(p.get('image'))} for p in cut],
                   totalCount=paging['total'], page=paging['page'], per_page=paging['size'])


# ---- inbox -----------------------------------------------------------------------------------------

def inbox_of(u):
    return [m for m in core.DB.get('inbox', []) if m['user_id'] == str(u['user_id'])]


def inbox_json(m):
    out = dict(m)
    path = m.get('item_url', '')
    if path.startswith('/files/'):
        out['item_url'] = core.url(path)
    elif path.startswith('/'):
        out['item_url'] = core.url('/' + A + path)
    return out


@core.route(A, '/api/inbox/GetInbox')
def get_inbox(req):
    u = core.need_user(req)
    status = req.arg('status', 'all').lower()
    items = [m for m in inbox_of(u) if status in ('', 'all') or m['status'] == status]
    items.sort(key=lambda m: m['create_datetime'], reverse=True)
    cut, paging = core.page(items, req, 'page', 'per_page', 15)
    return core.ok(None, results=[inbox_json(m) for m in cut], page=paging['page'], per_page=paging['size'],
                   totalCount=paging['total'])


def message(req):
    u = core.need_user(req)
    m = next((m for m in inbox_of(u) if m['inbox_id'] == req.arg('inbox_id')), None)
    if m is None:
        raise core.Reply(core.fail('Message not found', 'not_found'))
    return m


@core.route(A, '/api/inbox/Read')
def inbox_read(req):
    m = message(req)
    m['status'] = 'read'
    return core.ok(None, results=[inbox_json(m)])


@core.route(A, '/api/inbox/Delete')
def inbox_delete(req):
    m = message(req)
    core.DB['inbox'].remove(m)
    return core.ok(None, results=[])


# ---- news ------------------------------------------------------------------------------------------

def news_item(nid):
    return next((n for n in core.DB.get('news', []) if n['id'] == str(nid)), None)


def news_page_url(n, token):
    path = '/benefitrooms/%s' % n['id'] if n['room'] == 'policy' else '/rooms/news/%s' % n['id']
    return core.url('/' + A + path) + '?token=' + (token or '')


def creator_name(uid):
    p = person_by('user_id', uid)
    return (p.get('display_name') or p.get('eng_name', '')) if p else ''


def like(req, on):
    u = core.need_user(req)
    n = news_item(req.rest.strip('/'))
    if n is None:
        return core.fail('News not found', 'not_found')
    uid = str(u['user_id'])
    if on and uid not in n['likes']:
        n['likes'].append(uid)
    if not on and uid in n['likes']:
        n['likes'].remove(uid)
    return core.ok({'newsID': n['id'], 'isLiked': on, 'likeCount': len(n['likes'])})


@core.route(A, '/api/news/like/', prefix=True)
def news_like(req):
    return like(req, True)


@core.route(A, '/api/news/unlike/', prefix=True)
def news_unlike(req):
    return like(req, False)


def search(req, room):
    """The search list of a room, filtered by keyword and date range (startDate/endDate, YYYY-MM-DD)."""
    u = core.need_user(req)
    kw = req.arg('keyword')
    start, end = req.arg('startDate'), req.arg('endDate')
    items = [n for n in core.DB.get('news', []) if n['room'] == room
             and (core.match(n['title'], kw) or core.match(n['summary'], kw) or core.match(n['content'], kw))
             and (not start or n['date'] >= start) and (not end or n['date'] <= end)]
    items.sort(key=lambda n: (not n['sticky'], n['date']), reverse=False)
    cut, paging = core.page(items, req, 'page', 'PageSize', 18)
    uid = str(u['user_id'])
    results = [{'id': n['id'], 'title': n['title'], 'summary': n['summary'], 'content': n['content'],
                'webViewUrl': news_page_url(n, req.token), 'creatorId': n['creator_id'], 'creatorName': creator_name(n['creator_id']),
                'isLiked': 'true' if uid in n['likes'] else 'false', 'likeCount': str(len(n['likes'])),
                'isSticky': 'true' if n['sticky'] else 'false', 'imageFileUrl': core.url('/files/' + n['image']),
                'thumbnailUrl': core.url('/files/' + n['image']), 'commentCount': str(n['comments']),
                'buttonText': 'Read', 'roomID': room} for n in cut]
    return core.ok(None, results=results, RootUrl=core.url('/' + A), TotalPage=paging['total_page'],
                   PageSize=paging['size'], totalCount=paging['total'], page=paging['page'])


@core.route(A, '/api/news/search')
def news_search(req):
    return search(req, 'news')


@core.route(A, '/api/AllAboutDtac/search')
def all_about_search(req):
    return search(req, 'all_about_dtac')


@core.route(A, '/api/PolicyGuideLine/search')
def policy_search(req):
    return search(req, 'policy')


# ---- web pages -------------------------------------------------------------------------------------

def esc(s):
    return html.escape(str(s))


def page_user(req):
    """The token's user of a web page, None for a guest; an unknown token gets a 401 page."""
    if not req.token:
        return None
    u = req.user
    if u is None:
        raise core.Reply(web(req, None, 'Please sign in', '<p>Your session has ended.</p>'), status=401)
    return u


def web(req, u, title, body, head=''):
    who = esc(u.get('display_name') or u.get('eng_name')) if u else 'a guest'
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title>%s</head><body>'
            '<h1>%s</h1><p>for %s</p>%s<p><a id="close" href="plearn://close">Close</a></p></body></html>'
            % (esc(title), head, esc(title), who, body))


def link(path, req, text):
    sep = '&' if '?' in path else '?'
    return '<li><a href="%s%stoken=%s">%s</a></li>' % (esc(core.url('/' + A + path)), sep, urllib.parse.quote(req.token or ''), esc(text))


def news_list(req, room, base):
    u = page_user(req)
    items = [n for n in core.DB.get('news', []) if n['room'] == room]
    items.sort(key=lambda n: (not n['sticky'], n['date']))
    body = '<ul>%s</ul>' % ''.join(link('%s/%s' % (base, n['id']), req, n['title']) for n in items)
    return u, body


def article(req, nid, room_title):
    u = page_user(req)
    n = news_item(nid)
    if n is None:
        raise core.Reply(web(req, u, 'Not found', '<p>No such article.</p>'), status=404)
    liked = 'true' if u and str(u['user_id']) in n['likes'] else 'false'
    head = ('<meta id="newsid" name="newsid" content="%s"><meta id="isliked" name="isliked" content="%s">'
            '<meta id="likecount" name="likecount" content="%d">' % (esc(n['id']), liked, len(n['likes'])))
    body = ('<p class="room">%s</p><img src="%s" alt=""><p class="summary">%s</p><div id="word">%s</div>'
            % (esc(room_title), esc(core.url('/files/' + n['image'])), esc(n['summary']), esc(n['content'])))
    return web(req, u, n['title'], body, head)


@core.route(A, '/rooms')
def rooms(req):
    room = req.arg('menu') or 'news'
    u, body = news_list(req, room if room in ('news', 'all_about_dtac') else 'news', '/rooms/news')
    return web(req, u, 'rooms', body)


@core.route(A, '/rooms/news/', prefix=True)
def rooms_article(req):
    return article(req, req.rest.strip('/'), 'News')


@core.route(A, '/benefitrooms')
def benefit_rooms(req):
    u, body = news_list(req, 'policy', '/benefitrooms')
    return web(req, u, 'benefitrooms', body)


@core.route(A, '/benefitrooms/', prefix=True)
def benefit_article(req):
    return article(req, req.rest.strip('/'), 'Policy and guideline')


def survey_item(sid):
    return next((s for s in core.DB.get('surveys', []) if s['id'] == str(sid)), None)


def survey_page(req, s, action):
    """A survey's question; with ?answer=<choice> the answer is stored and a thank-you page shown."""
    u = page_user(req)
    answer = req.arg('answer')
    if answer:
        if u is None:
            return web(req, u, s['title'], '<p>Please sign in to answer.</p>')
        if answer not in s['choices']:
            return web(req, u, s['title'], '<p>Unknown answer.</p>')
        s['answers'] = [a for a in s['answers'] if a['user_id'] != str(u['user_id'])]
        s['answers'].append({'user_id': str(u['user_id']), 'answer': answer})
        return web(req, u, s['title'], '<p id="thanks">Thank you. Your answer: %s</p>' % esc(answer))
    mine = next((a['answer'] for a in s['answers'] if u and a['user_id'] == str(u['user_id'])), '')
    choices = ''.join('<label><input type="radio" name="answer" value="%s"%s> %s</label><br>'
                      % (esc(c), ' checked' if c == mine else '', esc(c)) for c in s['choices'])
    body = ('<form method="get" action="%s"><input type="hidden" name="token" value="%s"><p>%s</p>%s'
            '<button type="submit">Send</button></form>' % (esc(action), esc(req.token or ''), esc(s['question']), choices))
    return web(req, u, s['title'], body)


@core.route(A, '/surveys')
def surveys(req):
    u = page_user(req)
    body = '<ul>%s</ul>' % ''.join(link('/surveys/%s' % s['id'], req, s['title']) for s in core.DB.get('surveys', []))
    return web(req, u, 'surveys', body)


@core.route(A, '/surveys/', prefix=True)
def survey(req):
    s = survey_item(req.rest.strip('/'))
    if s is None:
        raise core.Reply(web(req, page_user(req), 'Not found', '<p>No such survey.</p>'), status=404)
    return survey_page(req, s, core.url('/%s/surveys/%s' % (A, s['id'])))


@core.route(A, '/survey/detail/', prefix=True)
def survey_detail(req):
    s = survey_item(req.rest.strip('/'))
    if s is None:
        raise core.Reply(web(req, page_user(req), 'Not found', '<p>No such survey.</p>'), status=404)
    return survey_page(req, s, core.url('/%s/survey/detail/%s' % (A, s['id'])))


@core.route(A, '/allaboutdtac')
def all_about(req):
    u = page_user(req)
    sections = ''.join(link('/allaboutdtac/%s' % s['id'], req, s['title']) for s in core.DB.get('about_sections', []))
    maps = ''.join('<li><a href="plearn://openmap?lat=%s&amp;long=%s&amp;title=%s">%s</a></li>'
                   % (o['lat'], o['long'], urllib.parse.quote(o['title']), esc(o['title'])) for o in core.DB.get('offices', []))
    body = ('<div id="word"><ul>%s</ul><h2>Offices</h2><ul>%s</ul><p><a href="plearn://news">News of the company</a></p>'
            '<p><a href="mailto:hr@corp.example">hr@corp.example</a> <a href="tel:021234567">02 123 4567</a></p></div>'
            % (sections, maps))
    return web(req, u, 'all about', body)


@core.route(A, '/allaboutdtac/', prefix=True)
def all_about_section(req):
    u = page_user(req)
    s = next((s for s in core.DB.get('about_sections', []) if s['id'] == req.rest.strip('/')), None)
    if s is None:
        raise core.Reply(web(req, u, 'Not found', '<p>No such page.</p>'), status=404)
    return web(req, u, s['title'], '<div id="word"><p>%s</p></div>' % esc(s['text']))


@core.route(A, '/guide/', prefix=True)
def guide(req):
    u = page_user(req)
    name = req.rest.strip('/')
    title = core.DB.get('guides', {}).get(name, name.replace('_', ' '))
    return web(req, u, 'guide: ' + name, '<div id="word"><p>How to use %s.</p></div>' % esc(title))


@core.route(A, '/portal/', prefix=True)
def portal_page(req):
    u = page_user(req)
    name = req.rest.strip('/')
    return web(req, u, name, '<div id="word"><p>The %s page of the portal.</p></div>' % esc(name.replace('-', ' ')))
