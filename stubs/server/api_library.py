"""Stand-in handlers of the library: the shop shelves, search, product detail/preview/recommend,
ratings, the cloud library and download log on the library host (PascalCase replies with RootUrl,
Result, TotalPage...), and the library banner and the video library on the API host.

Seed data: data/library.json. The book packages are real zips in files/ (b_book1.zip encrypted with
the app's zip password in traditional PKWARE encryption, b_book2.zip plain), each holding book.json
and a small PDF. `python3 api_library.py` writes the b_* files in files/ again.
"""
import datetime
import json
import os
import random
import struct
import zlib

import core

L = core.LIBRARY
A = core.API


# ---- shared helpers -------------------------------------------------------------------------

def user_by_id(uid):
    return next((u for u in core.DB.get('users', []) if str(u.get('user_id')) == str(uid)), None)


def display_name(u):
    if not u:
        return ''
    for k in ('display_name', 'nick_name', 'eng_name', 'thai_name', 'email'):
        if u.get(k):
            return str(u[k])
    return str(u.get('user_id', ''))


def image_of(u):
    """The user's profile image as an absolute address (b_avatar.png when the user has none)."""
    for k in ('image_profile', 'image_profile_url', 'imageProfileUrl', 'image_url', 'image'):
        v = (u or {}).get(k)
        if v:
            return core.url(v) if str(v).startswith('/') else str(v)
    return core.url('/files/b_avatar.png')


def now():
    return datetime.datetime.now()


def files_url(name):
    return core.url('/files/' + name) if name and '://' not in name else name


def lib_page(items, req, default_size=20):
    """Zero-based PageIndex/PageSize of the library host; returns (items, TotalPage, PageSize)."""
    size = max(1, req.int_arg('PageSize', default_size))
    idx = max(0, req.int_arg('PageIndex', 0))
    total_page = (len(items) + size - 1) // size
    return items[idx * size:(idx + 1) * size], total_page, size


def lib_reply(result, **extra):
    out = {'Status': True, 'status': True, 'errorCode': '', 'errorMessage': '', 'RootUrl': core.url('/files/')}
    if result is not None:
        out['Result'] = result
    out.update(extra)
    return out


# ---- products ---------------------------------------------------------------------------------

def products():
    return core.DB['products']


def product(pid):
    return next((p for p in products() if str(p['ProductID']) == str(pid)), None)


def downloads_of(p, uid):
    """Downloads counted against the product's quota for this user ('*' rows count for everyone)."""
    return sum(1 for d in core.DB['library_downloads']
               if str(d['ProductID']) == str(p['ProductID']) and d['user_id'] in ('*', str(uid)))


def list_item(p):
    """A product as the shelves and lists read it (BookObject/BookEditorPickObject keys)."""
    out = {k: v for k, v in p.items() if k not in ('Package', 'Previews')}
    out['Package'] = json.dumps(p['Package'])
    out.update(rating_totals(p))
    out['CountPurchased'] = str(p.get('CountPurchased', 0) + sum(
        1 for d in core.DB['library_downloads'] if str(d['ProductID']) == str(p['ProductID']) and d['user_id'] != '*'))
    return {k: str(v) for k, v in out.items()}


def detail_item(p, uid):
    """A product as BookDetailObject reads it: list keys plus the download bookkeeping of the user."""
    out = list_item(p)
    out['RootUrl'] = core.url('/files/')
    out['TotalDownload'] = str(downloads_of(p, uid)) if p.get('LimitDownload', '') != '' else ''
    out['IsDownloaded'] = 'true' if any(str(a['ProductID']) == str(p['ProductID']) and a['user_id'] == str(uid)
                                        for a in core.DB['library_adds']) else 'false'
    return out


def by_downloads(items):
    return sorted(items, key=lambda p: -int(list_item(p)['CountPurchased']))


@core.route(L, '/api/product/shopindex')
def shopindex(req):
    n = req.int_arg('Offset', 8)
    ps = [p for p in products() if p.get('Enable', '1') == '1']

    def shelf(t):
        return [list_item(p) for p in ps if p['ProductType'].lower() == t][:n]
    # The video shelf lists the video library's clips as the API host's video list does (no token here).
    return lib_reply(None, Editorpick=[list_item(p) for p in ps if p.get('Feature') == '1'][:req.int_arg('OffsetSeller', 6)],
                     Topdownload=[list_item(p) for p in by_downloads(ps)][:n],
                     Book=shelf('book'), Magazine=shelf('magazine'), Document=shelf('document'),
                     Academy=shelf('academy'), Video=[video_item(v, req.user) for v in core.DB['videos']][:n])


@core.route(L, '/api/Product/ShopDetail')
def shop_detail(req):
    t = (req.arg('ProductType') or req.arg('sort')).lower()
    ps = [p for p in products() if p.get('Enable', '1') == '1']
    if t in ('book', 'magazine', 'document', 'academy'):
        ps = [p for p in ps if p['ProductType'].lower() == t]
    if (req.arg('Sort') or req.arg('sort')).lower() in ('download', 'topdownload'):
        ps = by_downloads(ps)
    items, total_page, size = lib_page(ps, req)
    return lib_reply([list_item(p) for p in items], TotalPage=total_page, PageSize=size, TotalRecord=len(ps))


@core.route(L, '/api/product/search')
def product_search(req):
    kw = req.arg('Keyword')
    ps = [p for p in products() if p.get('Enable', '1') == '1' and
          (core.match(p['Title'], kw) or core.match(p.get('AuthorName', ''), kw) or core.match(p.get('Detail', ''), kw))]
    items, total_page, size = lib_page(ps, req, 18)
    return lib_reply([list_item(p) for p in items], TotalPage=total_page, PageSize=size, TotalRecord=len(ps))


@core.route(L, '/api/v1/Program/List')
def program_list(req):
    t = req.arg('ProductType').lower() or 'academy'
    return lib_reply([pr for pr in core.DB['programs'] if pr.get('ProductType', 'academy') == t])


@core.route(L, '/api/v1/Academy/Program')
def academy_program(req):
    prog = req.arg('ProgramID')
    ps = [p for p in products() if p['ProductType'].lower() == (req.arg('ProductType').lower() or 'academy')
          and (not prog or str(p.get('ProgramID', '')) == prog)]
    items, total_page, size = lib_page(ps, req)
    return lib_reply([list_item(p) for p in items], TotalPage=total_page, PageSize=size, TotalRecord=len(ps))


@core.route(L, '/api/product/preview')
def product_preview(req):
    p = product(req.arg('ProductID'))
    if not p:
        return lib_reply([])
    rows = [{'PreviewID': str(i + 1), 'ProductID': p['ProductID'], 'Filename': name, 'FileType': 'image'}
            for i, name in enumerate([p['CoverImage']] + p.get('Previews', []))]
    return lib_reply(rows)


@core.route(L, '/api/product/detail')
def product_detail(req):
    p = product(req.arg('ProductID'))
    if not p:
        return core.fail('Product not found', 'not_found', Status=False)
    out = detail_item(p, req.arg('UserID'))
    out.update({'Status': True, 'status': True, 'errorCode': '', 'errorMessage': ''})
    return out


@core.route(L, '/api/product/recommend')
def product_recommend(req):
    p = product(req.arg('ProductID'))
    ps = [q for q in products() if p and q['ProductID'] != p['ProductID'] and q['ProductType'] == p['ProductType']]
    return lib_reply([list_item(q) for q in ps][:req.int_arg('Offset', 8)])


def review_row(r, i):
    u = user_by_id(r['UserID'])
    img = image_of(u)
    root = core.url('/files/')
    return {'RowNo': str(i + 1), 'RatingID': str(r['RatingID']), 'ProductID': str(r['ProductID']),
            'UserID': str(r['UserID']), 'Username': display_name(u) or r.get('Username', ''),
            'Firstname': (u or {}).get('eng_name', r.get('Firstname', '')).split(' ')[0],
            'Lastname': ' '.join((u or {}).get('eng_name', '').split(' ')[1:]),
            'Email': (u or {}).get('email', ''), 'ImageProfile': img[len(root):] if img.startswith(root) else img,
            'RootUrl': root if img.startswith(root) else '', 'Rating': str(r['Rating']), 'Title': r['Title'],
            'Review': r.get('Review', ''), 'CreateDate': r['CreateDate'], 'CreateTime': r['CreateTime']}


def rating_totals(p):
    """The product's rating figures, from the stored ratings."""
    rs = [int(r['Rating']) for r in core.DB['ratings'] if str(r['ProductID']) == str(p['ProductID'])]
    return {'RatingCount': len(rs), 'RatingSum': sum(rs), 'Rating': '%.1f' % (sum(rs) / len(rs)) if rs else '0'}


@core.route(L, '/api/product/addrating')
def add_rating(req):
    p = product(req.arg('ProductID'))
    if not p:
        return core.fail('Product not found', 'not_found', Status=False)
    try:
        rating = max(1, min(5, int(float(req.arg('Rating') or 0))))
    except ValueError:
        return core.fail('Invalid rating', 'invalid', Status=False)
    t = now()
    r = {'RatingID': core.next_id(core.DB['ratings'], 'RatingID'), 'ProductID': p['ProductID'],
         'UserID': req.arg('UserID'), 'Rating': rating, 'Title': req.arg('Title'), 'Review': req.arg('Review'),
         'CreateDate': t.strftime('%d/%m/%Y'), 'CreateTime': t.strftime('%H:%M')}
    core.DB['ratings'].append(r)
    return lib_reply([review_row(r, 0)])


@core.route(L, '/api/Product/RatingByProduct')
def rating_by_product(req):
    rs = sorted([r for r in core.DB['ratings'] if str(r['ProductID']) == req.arg('ProductID')],
                key=lambda r: -int(r['RatingID']))
    size = max(1, req.int_arg('Pagesize', 20))
    idx = max(0, req.int_arg('Pageindex', 0))
    cut = rs[idx * size:(idx + 1) * size]
    return lib_reply([review_row(r, i) for i, r in enumerate(cut)], TotalRecord=len(rs),
                     TotalPage=(len(rs) + size - 1) // size, PageSize=size)


@core.route(L, '/api/Library/Add')
def library_add(req):
    p = product(req.arg('ProductID') or req.arg('RefID'))
    uid = req.arg('UserID')
    if not p or not user_by_id(uid):
        return core.fail('Unknown product or user', 'not_found', Status=False)
    if not any(str(a['ProductID']) == str(p['ProductID']) and a['user_id'] == str(uid) for a in core.DB['library_adds']):
        core.DB['library_adds'].append({'user_id': str(uid), 'ProductID': p['ProductID'],
                                        'AddDate': now().strftime('%Y-%m-%d %H:%M:%S')})
    return lib_reply(detail_item(p, uid))


@core.route(L, '/api/Library/CloudLibrary')
def cloud_library(req):
    uid = req.arg('UserID')
    adds = [a for a in reversed(core.DB['library_adds']) if a['user_id'] == str(uid)]
    ps = [product(a['ProductID']) for a in adds if product(a['ProductID'])]
    items, total_page, size = lib_page(ps, req)
    return lib_reply([detail_item(p, uid) for p in items], TotalPage=total_page, PageSize=size, TotalRecord=len(ps))


@core.route(L, '/api/PurchasedLog/Add')
def purchased_log_add(req):
    """The log of a finished download: it uses up one download of the product's quota."""
    p = product(req.arg('RefID') or req.arg('ProductIdentify'))
    if not p:
        return core.fail('Product not found', 'not_found', Status=False)
    core.DB['library_downloads'].append({'user_id': str(req.arg('UserID')), 'ProductID': p['ProductID'],
                                         'TranState': req.arg('TranState'), 'TranDateTime': req.arg('TranDateTime')})
    return lib_reply({'RefID': p['ProductID'], 'TotalDownload': str(downloads_of(p, req.arg('UserID')))})


# ---- API host: library banner and videos -------------------------------------------------------

@core.route(A, '/api/banner/library')
def banner_library(req):
    core.need_user(req)
    out = []
    for b in core.DB['library_banners']:
        b = dict(b)
        b['banner_image'] = files_url(b['banner_image'])
        out.append(b)
    return core.ok(None, results=out)


def video_item(v, u):
    out = {k: str(v) for k, v in v.items() if k not in ('likes',)}
    out['video_image'] = files_url(v['video_image'])
    out['video_source'] = files_url(v['video_source'])
    out['total_like'] = str(len(v['likes']))
    out['is_like'] = 'true' if u and str(u['user_id']) in v['likes'] else 'false'
    return out


def video(vid):
    return next((v for v in core.DB['videos'] if str(v['video_id']) == str(vid)), None)


@core.route(A, '/api/library/ListVideo')
def list_video(req):
    u = core.need_user(req)
    vs = [v for v in core.DB['videos'] if core.match(v['video_name'], req.arg('keyword'))]
    items, paging = core.page(vs, req, 'page', 'per_page', 20)
    return core.ok(None, results=[dict(video_item(v, u), RowNo=str(i + 1)) for i, v in enumerate(items)],
                   totalCount=len(vs), per_page=paging['size'], page=paging['page'])


@core.route(A, '/api/library/VideoDetail')
def video_detail(req):
    u = core.need_user(req)
    v = video(req.arg('video_id'))
    if not v:
        return core.fail('Video not found', 'not_found')
    item = video_item(v, u)
    return core.ok(item, results=item)


@core.route(A, '/api/library/PlayVideo')
def play_video(req):
    u = core.need_user(req)
    v = video(req.arg('video_id'))
    if not v:
        return core.fail('Video not found', 'not_found')
    v['total_view'] = int(v['total_view']) + 1
    return core.ok(video_item(v, u))


@core.route(A, '/api/library/ToggleLikeVideo')
def toggle_like_video(req):
    u = core.need_user(req)
    v = video(req.arg('video_id'))
    if not v:
        return core.fail('Video not found', 'not_found')
    uid = str(u['user_id'])
    if uid in v['likes']:
        v['likes'].remove(uid)
    else:
        v['likes'].append(uid)
    return core.ok(video_item(v, u))


# ---- the b_* files (python3 api_library.py) -------------------------------------------------------

def png(rgb, w=64, h=64):
    """A solid-colour RGB PNG."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def pdf(title, pages):
    """A small PDF (one Helvetica text block per page), objects and xref written by hand."""
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', None, '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    kids = []
    for i, text in enumerate(pages):
        lines = ['BT /F1 24 Tf 72 720 Td (%s) Tj ET' % title,
                 'BT /F1 14 Tf 72 680 Td (Page %d of %d) Tj ET' % (i + 1, len(pages)),
                 'BT /F1 12 Tf 72 650 Td (%s) Tj ET' % text]
        stream = '\n'.join(lines)
        objs.append('<< /Length %d >>\nstream\n%s\nendstream' % (len(stream), stream))
        objs.append('<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> '
                    '/Contents %d 0 R >>' % len(objs))
        kids.append('%d 0 R' % len(objs))
    objs[1] = '<< /Type /Pages /Kids [%s] /Count %d >>' % (' '.join(kids), len(kids))
    out = b'%PDF-1.4\n'
    offsets = []
    for n, body in enumerate(objs, 1):
        offsets.append(len(out))
        out += ('%d 0 obj\n%s\nendobj\n' % (n, body)).encode('latin-1')
    xref = len(out)
    out += ('xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1)).encode()
    out += b''.join(('%010d 00000 n \n' % o).encode() for o in offsets)
    out += ('trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)).encode()
    return out


_CRC = []
for _n in range(256):
    _c = _n
    for _ in range(8):
        _c = (0xEDB88320 ^ (_c >> 1)) if _c & 1 else _c >> 1
    _CRC.append(_c)


class ZipCrypto:
    """Traditional PKWARE encryption (the encrypting side), as zip4j 1.3.2 decrypts it."""
    def __init__(self, password):
        self.k = [0x12345678, 0x23456789, 0x34567890]
        for b in password:
            self.update(b)

    def update(self, b):
        k = self.k
        k[0] = _CRC[(k[0] ^ b) & 0xff] ^ (k[0] >> 8)
        k[1] = ((k[1] + (k[0] & 0xff)) * 134775813 + 1) & 0xffffffff
        k[2] = _CRC[(k[2] ^ (k[1] >> 24)) & 0xff] ^ (k[2] >> 8)

    def encrypt(self, data):
        out = bytearray()
        for b in data:
            t = (self.k[2] | 2) & 0xffff
            out.append(b ^ (((t * (t ^ 1)) >> 8) & 0xff))
            self.update(b)
        return bytes(out)


def make_zip(entries, password=None):
    """A zip of (name, bytes) entries, deflated; encrypted with ZipCrypto when password is given."""
    body, central = b'', b''
    for name, data in entries:
        crc = zlib.crc32(data) & 0xffffffff
        co = zlib.compressobj(9, zlib.DEFLATED, -15)
        comp = co.compress(data) + co.flush()
        flags = 0
        if password is not None:
            flags = 1
            zc = ZipCrypto(password.encode())
            header = bytes(random.getrandbits(8) for _ in range(11)) + bytes([crc >> 24])
            comp = zc.encrypt(header + comp)
        fname = name.encode()
        local = struct.pack('<IHHHHHIIIHH', 0x04034b50, 20, flags, 8, 0, 0x21, crc, len(comp), len(data), len(fname), 0)
        central += struct.pack('<IHHHHHHIIIHHHHHII', 0x02014b50, 20, 20, flags, 8, 0, 0x21, crc, len(comp), len(data),
                               len(fname), 0, 0, 0, 0, 0, len(body)) + fname
        body += local + fname + comp
    end = struct.pack('<IHHHHIIH', 0x06054b50, 0, 0, len(entries), len(entries), len(central), len(body), 0)
    return body + central + end


def book_json(book_id, pdf_name, pages):
    return json.dumps({'BookId': book_id, 'TotalFiles': '1', 'TotalPages': str(pages), 'Config': '',
                       'TotalAds': '0', 'Folder': '', 'FirstFile': {'File': pdf_name, 'Pages': str(pages), 'MoreFile': ''},
                       'Ads': [], 'Files': [{'File': pdf_name, 'Pages': str(pages)}]}, indent=1).encode()


def write_files():
    d = core.FILES
    colours = {'b_cover1.png': (200, 60, 60), 'b_cover2.png': (60, 120, 200), 'b_cover3.png': (60, 170, 90),
               'b_cover4.png': (230, 160, 40), 'b_page1.png': (240, 240, 240), 'b_page2.png': (220, 220, 230),
               'b_banner1.png': (20, 90, 160), 'b_banner2.png': (150, 40, 120), 'b_avatar.png': (120, 120, 120),
               'b_video1.png': (30, 30, 30), 'b_course1.png': (0, 140, 140), 'b_course2.png': (140, 90, 0),
               'b_activity.png': (90, 0, 140), 'b_reward1.png': (250, 200, 0), 'b_reward2.png': (0, 200, 250),
               'b_badge1.png': (205, 127, 50), 'b_badge2.png': (192, 192, 192), 'b_badge3.png': (255, 215, 0),
               'b_barcode.png': (0, 0, 0), 'b_menu.png': (0, 100, 200)}
    for name, rgb in colours.items():
        with open(os.path.join(d, name), 'wb') as f:
            f.write(png(rgb))
    for name, pw, title in (('b_book1.zip', '<ZIP_PASSWORD>', 'Handbook for Newcomers'),
                            ('b_book2.zip', None, 'Library Sample Book')):
        doc = pdf(title, ['Welcome. This is the first page.', 'The second page holds the middle part.',
                          'The last page. Thank you for reading.'])
        with open(os.path.join(d, name), 'wb') as f:
            f.write(make_zip([('book.json', book_json(name[:-4], 'book.pdf', 3)), ('book.pdf', doc)], pw))
    with open(os.path.join(d, 'b_doc.pdf'), 'wb') as f:
        f.write(pdf('Activity Document', ['A document opened from an activity.', 'Its second page.']))
    # A stand-in clip: a few bytes only (a playable MP4 can't be made here without an encoder).
    with open(os.path.join(d, 'b_video.mp4'), 'wb') as f:
        f.write(b'\x00\x00\x00\x18ftypmp42\x00\x00\x00\x00mp42isom')


if __name__ == '__main__':
    write_files()
