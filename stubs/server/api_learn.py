"""Stand-in handlers of learning: the learn landing, course lists and categories, group courses and
joining, course detail, and the course/play activities (likes, doing an activity, comments,
discussions, clip and 360-picture uploads and their lists), plus the small web pages the activities
link to (certificate, news, survey, link pages) under /<lms host>/b/.

Seed data: data/learn.json. Per-user state (joins, done activities, items, comments, likes, uploads)
lives in core.DB for the run. Uploaded files are kept in memory and served at /<API host>/b_uploads/.
"""
import base64
import datetime
import html
import json

import core
from api_library import user_by_id, display_name, image_of, files_url

A = core.API
WEB = core.WEB_HOSTS[1]
UPLOADS = {}   # name -> (content type, bytes) of files uploaded during the run


def now():
    return datetime.datetime.now()


def stamp(t=None):
    """The date fields the objects read: (create_date, create_datetime)."""
    t = t or now()
    return t.strftime('%d/%m/%Y'), t.strftime('%Y-%m-%dT%H:%M:%S.000')


def web_url(path, req=None):
    """An absolute address of one of this module's web pages, with the caller's token."""
    tok = req.token if req is not None and req.token else ''
    return core.url('/%s/b/%s' % (WEB, path)) + ('?token=' + tok if tok else '')


def creator(uid):
    u = user_by_id(uid)
    return {'user_id': str(uid), 'display_name': display_name(u), 'image_profile': image_of(u)}


def api_page(items, req, default_size=10):
    cut, paging = core.page(items, req, 'page', 'per_page', default_size)
    return cut, {'page': paging['page'], 'per_page': paging['size'], 'totalCount': paging['total'],
                 'TotalPage': paging['total_page'], 'total_pages': paging['total_page']}


# ---- activities ----------------------------------------------------------------------------

def activity(aid):
    return next((a for a in core.DB['activities'] if str(a['activity_id']) == str(aid)), None)


def is_done(a, uid):
    return any(d['activity_id'] == str(a['activity_id']) and d['user_id'] == str(uid) for d in core.DB['activity_done'])


def items_of(aid, kind=None):
    return [i for i in core.DB['activity_items'] if i['activity_id'] == str(aid) and (kind is None or i['kind'] == kind)]


def comment_count(aid, item_id=''):
    return sum(1 for c in core.DB['activity_comments'] if c['activity_id'] == str(aid) and c['item_id'] == str(item_id))


def item_json(i, uid):
    """An uploaded/created item in the shape its list and the activity content read."""
    d, dt = i['create_date'], i['create_datetime']
    by = creator(i['user_id'])
    like = 'true' if str(uid) in i['likes'] else 'false'
    n = str(comment_count(i['activity_id'], i['item_id']))
    img = files_url(i.get('image', ''))
    if i['kind'] == 'checkin':
        return {'checkin_id': i['item_id'], 'checkin_description': i['detail'], 'checkin_place': i.get('place', ''),
                'checkin_image': img, 'checkin_latitude': i.get('lat', ''), 'checkin_longitude': i.get('lng', ''),
                'checkin_datetime': dt, 'checkin_date': d, 'checkin_time': dt[11:16], 'create_by': by,
                'is_like': like, 'total_comment': n}
    if i['kind'] == 'discussion':
        return {'discussion_id': i['item_id'], 'discussion_name': i.get('title', ''), 'discussion_detail': i['detail'],
                'discussion_image': img, 'discussion_comment': n, 'create_by': by, 'create_date': d,
                'create_datetime': dt, 'is_like': like, 'total_comment': n}
    if i['kind'] == 'clip':
        return {'clip_id': i['item_id'], 'clip_description': i['detail'], 'clip_image': img,
                'clip_source': files_url(i.get('source', '')), 'create_by': by, 'create_datetime': dt,
                'checkin_date': d, 'create_date': d, 'is_like': like, 'total_comment': n}
    return {'view_id': i['item_id'], 'view_detail': i['detail'], 'view_image': img, 'view_url': img,
            'create_by': by, 'create_date': d, 'create_datetime': dt, 'is_like': like, 'total_comment': n}


def content_json(a, uid, req):
    """The activity's content object for this user (the seed content plus the run's items and likes)."""
    c = dict(a.get('content', {}))
    t = a['activity_type']
    like = 'true' if str(uid) in a['likes'] else 'false'
    for k in ('news_image', 'video_image', 'checkin_image', 'view_image', 'ar_guide_picture', 'ar_source_picture',
              'ar_sourcevideo'):
        if c.get(k):
            c[k] = files_url(c[k])
    if t in ('news', 'pdf', 'link', 'video', 'ar', 'view360'):
        c['is_like'] = like
        c['total_like'] = str(len(a['likes']))
        c['total_comment'] = str(comment_count(a['activity_id']))
    if t == 'ar':
        c['ar_total_comment'] = c['total_comment']
    if t == 'video':
        c['video_source'] = files_url(c.get('video_source', ''))
    if t == 'news':
        c['news_link'] = web_url('news/%s' % a['activity_id'])
    if t == 'pdf':
        c['news_link'] = files_url('b_doc.pdf')
    if t == 'link':
        c['news_link'] = c.get('news_link') or web_url('link/%s' % a['activity_id'])
    if t == 'survey':
        c['survey_link'] = web_url('survey/%s' % a['activity_id'])
    if t == 'editprofile':
        u = user_by_id(uid)
        c.update({'userId': str(uid), 'display_name': display_name(u), 'image_profile': image_of(u)})
    if t == 'certification':
        c['certification_url'] = web_url('certificate/%s' % a['activity_id'], req)
    kinds = {'checkin': ('checkin', 'my_checkin', None), 'discussion': ('discussion', 'my_discussion', 'last_discussion'),
             'clipcreate': ('clip', 'my_clip', None), 'view360': ('view360', 'my_view_upload', 'last_view_upload')}
    if t in kinds:
        kind, mine, last = kinds[t]
        its = items_of(a['activity_id'], kind)
        my = [i for i in its if i['user_id'] == str(uid)]
        if my:
            c[mine] = item_json(my[-1], uid)
        if last and its:
            c[last] = item_json(its[-1], uid)
        if t == 'checkin':
            c['checkin_members'] = [creator(i['user_id']) for i in its]
            if its:
                c['last_checkin_datetime'] = its[-1]['create_datetime']
                c['last_checkin_date'] = its[-1]['create_date']
                c['last_checkin_time'] = its[-1]['create_datetime'][11:16]
    return c


def activity_json(a, uid, req):
    done = is_done(a, uid)
    total = str(a['total_point'])
    return {'activity_id': str(a['activity_id']), 'activity_name': a['activity_name'],
            'activity_description': a.get('activity_description', ''), 'activity_type': a['activity_type'],
            'activity_display': a.get('activity_display', 'show'), 'activity_status': 'complete' if done else 'doing',
            'point': {'point': total if done else '0', 'total_point': total}, 'total_point': total,
            'content': json.dumps(content_json(a, uid, req)), 'create_by': a.get('create_by', ''),
            'create_date': a.get('create_date', ''), 'create_datetime': a.get('create_datetime', ''),
            'course_id': str(a.get('course_id', ''))}


def mark_done(a, u):
    """Completes the activity for the user once; its points are paid to the user's coins."""
    if is_done(a, u['user_id']):
        return False
    core.DB['activity_done'].append({'activity_id': str(a['activity_id']), 'user_id': str(u['user_id'])})
    pts = int(a['total_point'])
    if pts:
        u['coins'] = int(u.get('coins', 0)) + pts
        add_coin_history(u, pts, 'activity', a['activity_name'], 'Points of an activity')
    return True


def add_coin_history(u, point, action, name, description, note=''):
    d, dt = stamp()
    h = core.DB.setdefault('coin_history', [])
    h.append({'id': core.next_id(h), 'user_id': str(u['user_id']), 'name': name, 'description': description,
              'point': ('%+d' % point).lstrip('+'), 'action': action, 'note': note,
              'created_date': d, 'created_datetime': dt})


def need_activity(req):
    a = activity(req.arg('activity_id'))
    if a is None:
        raise core.Reply(core.fail('Activity not found', 'not_found'))
    return a


def store_upload(data, ext, ctype):
    name = 'b_upload_%d.%s' % (len(UPLOADS) + 1, ext)
    UPLOADS[name] = (ctype, data)
    return core.url('/%s/b_uploads/%s' % (A, name))


def new_item(a, u, kind, detail, **extra):
    d, dt = stamp()
    its = core.DB['activity_items']
    i = {'item_id': str(core.next_id(its, 'item_id')), 'activity_id': str(a['activity_id']), 'kind': kind,
         'user_id': str(u['user_id']), 'detail': detail, 'likes': [], 'create_date': d, 'create_datetime': dt}
    i.update(extra)
    its.append(i)
    return i


@core.route(A, '/b_uploads/', prefix=True)
def uploads(req):
    if req.rest not in UPLOADS:
        return core.Reply('not found', status=404)
    ctype, data = UPLOADS[req.rest]
    return core.Reply(data, content_type=ctype)


@core.route(A, '/api/activity/ToggleLike')
def toggle_like(req):
    u = core.need_user(req)
    a = need_activity(req)
    target = a
    if req.arg('item_id'):
        target = next((i for i in items_of(a['activity_id']) if i['item_id'] == req.arg('item_id')), None)
        if target is None:
            return core.fail('Item not found', 'not_found')
    uid = str(u['user_id'])
    if uid in target['likes']:
        target['likes'].remove(uid)
    else:
        target['likes'].append(uid)
    return core.ok({'activity_id': str(a['activity_id']), 'item_id': req.arg('item_id'),
                    'is_like': 'true' if uid in target['likes'] else 'false', 'total_like': str(len(target['likes']))})


@core.route(A, '/api/activity/Do')
def do_activity(req):
    u = core.need_user(req)
    a = need_activity(req)
    mark_done(a, u)
    return core.ok(activity_json(a, u['user_id'], req))


@core.route(A, '/api/activity/Comment')
def comment(req):
    u = core.need_user(req)
    a = need_activity(req)
    text = req.arg('comment').strip()
    if not text:
        return core.fail('Please write a comment', 'empty_comment')
    d, dt = stamp()
    cs = core.DB['activity_comments']
    c = {'comment_id': str(core.next_id(cs, 'comment_id')), 'activity_id': str(a['activity_id']),
         'item_id': req.arg('item_id'), 'user_id': str(u['user_id']), 'comment': text, 'create_date': d, 'create_datetime': dt}
    cs.append(c)
    return core.ok(comment_json(c))


def comment_json(c):
    return {'comment_id': c['comment_id'], 'comment': c['comment'], 'create_date': c['create_date'],
            'create_datetime': c['create_datetime'], 'create_by': creator(c['user_id'])}


@core.route(A, '/api/activity/ListComment')
def list_comment(req):
    core.need_user(req)
    cs = [c for c in core.DB['activity_comments']
          if c['activity_id'] == req.arg('activity_id') and c['item_id'] == req.arg('item_id')]
    cut, paging = api_page(cs, req)
    return core.ok(None, results=[comment_json(c) for c in cut], **paging)


def list_items(req, kind):
    u = core.need_user(req)
    its = list(reversed(items_of(req.arg('activity_id'), kind)))
    cut, paging = api_page(its, req)
    return core.ok(None, results=[item_json(i, u['user_id']) for i in cut], **paging)


@core.route(A, '/api/activity/ListCheckin')
def list_checkin(req):
    return list_items(req, 'checkin')


@core.route(A, '/api/activity/ListDiscussion')
def list_discussion(req):
    return list_items(req, 'discussion')


@core.route(A, '/api/activity/ListClipUpload')
def list_clip_upload(req):
    return list_items(req, 'clip')


@core.route(A, '/api/activity/ListView360')
def list_view360(req):
    return list_items(req, 'view360')


def picture_arg(req):
    """The base64 picture of a form field "fileupload" stored as an upload ('' when none)."""
    raw = req.arg('fileupload').strip()
    if not raw:
        return ''
    try:
        return store_upload(base64.b64decode(raw + '=' * (-len(raw) % 4)), 'png', 'image/png')
    except ValueError:
        return ''


@core.route(A, '/api/activity/Checkin')
def checkin(req):
    u = core.need_user(req)
    a = need_activity(req)
    if not req.arg('checkin_place').strip():
        return core.fail('Please choose a place', 'empty_place')
    i = new_item(a, u, 'checkin', req.arg('checkin_description'), place=req.arg('checkin_place'),
                 lat=req.arg('checkin_latitude'), lng=req.arg('checkin_longitude'), image='')
    mark_done(a, u)
    return core.ok(dict(item_json(i, u['user_id']), activity_id=str(a['activity_id'])))


@core.route(A, '/api/activity/CreateDiscussion')
def create_discussion(req):
    u = core.need_user(req)
    a = need_activity(req)
    if not req.arg('topic').strip():
        return core.fail('Please write a topic', 'empty_topic')
    i = new_item(a, u, 'discussion', req.arg('discussion'), title=req.arg('topic'), image=picture_arg(req))
    mark_done(a, u)
    return core.ok(dict(item_json(i, u['user_id']), activity_id=str(a['activity_id'])))


@core.route(A, '/api/activity/View360Upload')
def view360_upload(req):
    u = core.need_user(req)
    a = need_activity(req)
    img = picture_arg(req)
    if not img:
        return core.fail('Please choose a picture', 'no_file')
    i = new_item(a, u, 'view360', req.arg('detail'), image=img)
    mark_done(a, u)
    return core.ok(dict(item_json(i, u['user_id']), activity_id=str(a['activity_id'])))


@core.route(A, '/api/activity/ClipUpload')
def clip_upload(req):
    u = core.need_user(req)
    a = need_activity(req)
    f = req.files.get('fileupload')
    if not f or not f[1]:
        return core.fail('No clip was uploaded', 'no_file')
    src = store_upload(f[1], 'mp4', 'video/mp4')
    i = new_item(a, u, 'clip', req.arg('detail'), image='b_video1.png', source=src)
    mark_done(a, u)
    return core.ok(dict(item_json(i, u['user_id']), activity_id=str(a['activity_id'])))


# ---- courses ---------------------------------------------------------------------------------

def course(cid):
    return next((c for c in core.DB['courses'] if str(c['course_id']) == str(cid)), None)


def has_permission(c, u):
    return u.get('role', 'employee') in c.get('roles', ['employee', 'newcomer', 'outsource'])


def joined(c, u):
    uid = str(u['user_id'])
    return uid in c.get('members', []) or any(uid in g['members'] for g in c.get('groups', []))


def course_points(c, uid):
    acts = [a for a in core.DB['activities'] if str(a.get('course_id')) == str(c['course_id'])]
    done = [a for a in acts if is_done(a, uid)]
    return acts, done


def course_json(c, u, req):
    acts, done = course_points(c, u['user_id'])
    total = sum(int(a['total_point']) for a in acts)
    point = sum(int(a['total_point']) for a in done)
    status = 'complete' if acts and len(done) == len(acts) else ('doing' if joined(c, u) else 'new')
    cat = next((k['category_name'] for k in core.DB['course_categories'] if k['category_id'] == c.get('category_id')), '')
    out = {'course_id': str(c['course_id']), 'course_name': c['course_name'],
           'course_description': c['course_description'], 'course_image': files_url(c['course_image']),
           'course_category': cat, 'course_duration': c.get('course_duration', ''),
           'course_members': str(len(c.get('members', [])) + sum(len(g['members']) for g in c.get('groups', []))),
           'course_menu': c['course_menu'], 'course_type': c.get('course_type', ''), 'format_type': c['format_type'],
           'have_permission': 'true' if has_permission(c, u) else 'false', 'status': status,
           'point': {'point': str(point), 'total_point': str(total)}, 'total_point': str(total),
           'activity': {'completed_activity': str(len(done)), 'total_activity': str(len(acts))},
           'create_by': c.get('create_by', ''), 'create_date': c.get('create_date', ''),
           'create_datetime': c.get('create_datetime', '')}
    # the search page of the survey menu reads the play list as web-view items
    out.update({'id': str(c['course_id']), 'title': c['course_name'], 'summary': c['course_description'],
                'content': c['course_description'], 'thumbnailUrl': out['course_image'],
                'imageFileUrl': out['course_image'], 'webViewUrl': web_url('link/course-%s' % c['course_id'], req),
                'likeCount': '0', 'commentCount': '0', 'isLiked': 'false', 'isSticky': 'false',
                'creatorId': '', 'creatorName': c.get('create_by', ''), 'roomID': '', 'buttonText': 'Open'})
    return out


def parse_day(s):
    try:
        return datetime.datetime.strptime(s, '%d/%m/%Y')
    except ValueError:
        return None


def list_courses(req, menu):
    u = core.need_user(req)
    cs = [c for c in core.DB['courses'] if c['course_menu'] == menu]
    sort = req.arg('sortBy') or 'all'
    if sort == 'mycourse':
        cs = [c for c in cs if joined(c, u)]
    elif sort == 'available':
        cs = [c for c in cs if has_permission(c, u) and not joined(c, u)]
    elif sort in ('en', 'th'):
        cs = [c for c in cs if c.get('language', 'en') == sort]
    if req.arg('category_id'):
        cs = [c for c in cs if c.get('category_id') == req.arg('category_id')]
    kw = req.arg('keyword')
    if kw:
        cs = [c for c in cs if core.match(c['course_name'], kw) or core.match(c['course_description'], kw)]
    # either end of the date range may be left open (the app sends "" until a date is picked)
    start, end = parse_day(req.arg('startDate')), parse_day(req.arg('endDate'))
    if start:
        cs = [c for c in cs if not parse_day(c.get('create_date', '')) or start <= parse_day(c['create_date'])]
    if end:
        cs = [c for c in cs if not parse_day(c.get('create_date', '')) or parse_day(c['create_date']) <= end]
    cut, paging = api_page(cs, req, 8)
    return core.ok(None, results=[course_json(c, u, req) for c in cut], RootUrl=core.url('/files/'), **paging)


@core.route(A, '/api/learn/ListCourse')
def list_course(req):
    return list_courses(req, 'learn')


@core.route(A, '/api/learn/ListCourseOnBoard')
def list_course_onboard(req):
    return list_courses(req, 'onboard')


@core.route(A, '/api/learn/ListCoursePlay')
def list_course_play(req):
    return list_courses(req, 'play')


@core.route(A, '/api/learn/ListCategory')
def list_category(req):
    core.need_user(req)
    return core.ok(None, results=core.DB['course_categories'])


@core.route(A, '/api/learn/Landing')
def landing(req):
    core.need_user(req)
    land = core.DB['learn_landing']
    menus = []
    for m in land['menus']:
        m = dict(m, menu_image=files_url(m['menu_image']))
        if m['menu_type'] == 'link' and not m.get('link'):
            m['link'] = web_url('link/menu-%s' % m['_id'], req)
        menus.append(m)
    banners = []
    for b in land['banners']:
        b = dict(b, banner_image=files_url(b['banner_image']))
        if b['format_type'] == 'link' and not b.get('link'):
            b['link'] = web_url('link/banner-%s' % b['_id'], req)
        banners.append(b)
    return core.ok({'menu_header_title': land['menu_header_title'], 'menus': menus, 'banners': banners})


def group_json(c, g, u):
    uid = str(u['user_id'])
    in_group = uid in g['members']
    if in_group:
        status = 'can_learn'
    elif not joined(c, u) and has_permission(c, u) and len(g['members']) < g.get('max_members', 10):
        status = 'can_join'
    else:
        status = 'not_allow'
    acts, _ = course_points(c, uid)
    total = sum(int(a['total_point']) for a in acts)
    group_pt = sum(int(a['total_point']) for a in acts for m in g['members'] if is_done(a, m))
    user_pt = sum(int(a['total_point']) for a in acts if is_done(a, uid))
    return {'course_id': str(c['course_id']), 'group_id': str(g['group_id']), 'group_name': g['group_name'],
            'group_image': files_url(g['group_image']), 'status': status,
            'can_edit': 'true' if g['members'][:1] == [uid] else 'false',
            'group_point': {'show_point': True, 'point': str(group_pt), 'total_point': str(total * max(1, len(g['members'])))},
            'user_point': {'show_point': in_group, 'point': str(user_pt), 'total_point': str(total)},
            'total_point': str(total)}


@core.route(A, '/api/learn/GetCourseByGroup')
def course_by_group(req):
    u = core.need_user(req)
    c = course(req.arg('course_id'))
    if c is None:
        return core.fail('Course not found', 'not_found')
    out = course_json(c, u, req)
    out['total_members'] = out['course_members']
    out['learn_by_person'] = {'status': 'can_learn' if has_permission(c, u) else 'not_allow', 'point': out['point']}
    out['learn_by_group'] = [group_json(c, g, u) for g in c.get('groups', [])]
    return core.ok(out)


@core.route(A, '/api/learn/JoinGroup')
def join_group(req):
    u = core.need_user(req)
    c = course(req.arg('course_id'))
    g = next((g for g in (c or {}).get('groups', []) if str(g['group_id']) == req.arg('group_id')), None)
    if c is None or g is None:
        return core.fail('Group not found', 'not_found')
    if joined(c, u):
        return core.fail('You are already in a group of this course', 'already_joined')
    if not has_permission(c, u):
        return core.fail('You may not join this course', 'not_allow')
    if len(g['members']) >= g.get('max_members', 10):
        return core.fail('This group is full', 'group_full')
    g['members'].append(str(u['user_id']))
    return core.ok(group_json(c, g, u))


@core.route(A, '/api/learn/GetCourseDetail')
def course_detail(req):
    """Served for the course activity page (CourseDetailObject: the course and its activities)."""
    u = core.need_user(req)
    c = course(req.arg('course_id'))
    if c is None:
        return core.fail('Course not found', 'not_found')
    if c['format_type'] != 'group' and has_permission(c, u) and str(u['user_id']) not in c.setdefault('members', []):
        c['members'].append(str(u['user_id']))
    out = course_json(c, u, req)
    out['activities'] = [activity_json(a, u['user_id'], req) for a in core.DB['activities']
                         if str(a.get('course_id')) == str(c['course_id'])]
    return core.ok(out)


# ---- web pages of the activities ---------------------------------------------------------------

@core.route(WEB, '/b/', prefix=True)
def web_page(req):
    u = req.user
    who = display_name(u) if u else 'a guest'
    kind, _, ident = req.rest.partition('/')
    a = activity(ident) if kind in ('certificate', 'news', 'link', 'survey') else None
    names = {'reward': [(h['_id'], h['name']) for h in core.DB.get('play_history', [])],
             'reward-info': [(r['_id'], r['name']) for r in core.DB.get('rewards', [])]}
    title = dict(names.get(kind, [])).get(ident) or (a['activity_name'] if a else ident)
    title = html.escape(title)
    body = '<h1>%s</h1><p>for %s</p>' % (html.escape(kind), html.escape(who))
    if kind == 'certificate' and a is not None:
        c = course(a.get('course_id'))
        others = [x for x in core.DB['activities'] if x.get('course_id') == a.get('course_id')
                  and x['activity_type'] != 'certification']
        done = u is not None and all(is_done(x, u['user_id']) for x in others)
        body += ('<div id="word"><h2>Certificate</h2><p>%s has completed %s</p><p>%s</p></div>'
                 % (html.escape(who), html.escape(c['course_name'] if c else title),
                    'Issued ' + now().strftime('%d/%m/%Y') if done else 'Not completed yet'))
    elif kind == 'survey' and a is not None and u is not None and req.method == 'POST':
        # the answers are sent: the survey activity is done for the token's user
        if not req.arg('answer').strip():
            body += '<p>%s</p><p>Please answer the question</p>' % title
        else:
            mark_done(a, u)
            body += '<p>%s</p><p>Thank you for your answer</p>' % title
    elif kind == 'survey' and a is not None:
        body += ('<p>%s</p><form method="post"><p>How was your first week?</p><input name="answer">'
                 '<button type="submit">Send</button></form>' % title)
    else:
        body += '<p>%s</p>' % title
    body += '<p><a href="plearn://close">Close</a></p>'
    return '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body>%s</body></html>' % (title, body)
