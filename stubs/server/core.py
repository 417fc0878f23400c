"""Core of the stand-in portal server (see server.py): routing, request parsing, the data store
and the reply helpers that the api_*.py modules use."""
import copy
import email.parser
import email.policy
import glob
import json
import os
import random
import threading
import urllib.parse

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')

# Host names of HttpServerURL: the app reaches host H as <server>/H/<path>.
API = 'api.portal.example'
LIBRARY = 'library.portal.example'
WEB_HOSTS = ('www.carrier.example', 'lms.carrier.example', 'vms.carrier.example')

LOCK = threading.RLock()
DB = {}          # the seed data (data/*.json, merged by top-level key), changed as the run goes
STATE = {'tokens': {}, 'otp': {}, 'phone': None, 'base': ''}
ROUTES = []      # (host, path lower-cased, prefix, handler)


def load():
    DB.clear()
    for name in sorted(glob.glob(os.path.join(HERE, 'data', '*.json'))):
        with open(name, encoding='utf-8') as f:
            DB.update(copy.deepcopy(json.load(f)))


def route(host, path, prefix=False):
    """Registers handler(req) for host (API, LIBRARY or one of WEB_HOSTS; '*' for any) and path,
    matched without case; with prefix=True, any path that starts with it (req.rest is the rest)."""
    def wrap(fn):
        ROUTES.append((host, path.lower(), prefix, fn))
        return fn
    return wrap


def find(host, path):
    p = path.lower()
    for h, rp, prefix, fn in ROUTES:
        if h not in ('*', host):
            continue
        if p == rp or p.rstrip('/') == rp.rstrip('/'):
            return fn, ''
    best = None
    for h, rp, prefix, fn in ROUTES:
        if prefix and h in ('*', host) and p.startswith(rp) and (best is None or len(rp) > len(best[0])):
            best = (rp, fn)
    if best:
        return best[1], path[len(best[0]):]
    return None, ''


class Request:
    def __init__(self, method, host, path, query, headers, body):
        self.method = method
        self.host = host
        self.path = path
        self.rest = ''
        self.headers = {k.lower(): v for k, v in headers.items()}
        self.query = {k: v[-1] for k, v in urllib.parse.parse_qs(query, keep_blank_values=True).items()}
        self.form = {}
        self.files = {}
        self.json = None
        ctype = self.headers.get('content-type', '')
        if body:
            if ctype.startswith('application/x-www-form-urlencoded'):
                self.form = {k: v[-1] for k, v in urllib.parse.parse_qs(body.decode('utf-8'), keep_blank_values=True).items()}
            elif ctype.startswith('multipart/'):
                msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                    b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
                for part in msg.iter_parts():
                    name = part.get_param('name', header='content-disposition')
                    filename = part.get_filename()
                    data = part.get_payload(decode=True) or b''
                    if filename is not None:
                        self.files[name] = (filename, data)
                    else:
                        self.form[name] = data.decode('utf-8')
            else:
                try:
                    self.json = json.loads(body.decode('utf-8'))
                except ValueError:
                    self.json = None
                if isinstance(self.json, dict):
                    self.form = {k: v if isinstance(v, str) else json.dumps(v) for k, v in self.json.items()}

    def arg(self, name, default=''):
        """A value the app sent, from the form, the JSON body or the query (names without case)."""
        for src in (self.form, self.query):
            for k, v in src.items():
                if k.lower() == name.lower():
                    return v
        return default

    def int_arg(self, name, default=0):
        try:
            return int(self.arg(name, str(default)) or default)
        except ValueError:
            return default

    @property
    def token(self):
        return self.headers.get('token') or self.arg('token')

    @property
    def user(self):
        """The user whose token the request carries, or None."""
        uid = STATE['tokens'].get(self.token)
        return next((u for u in DB.get('users', []) if str(u['user_id']) == uid), None) if uid else None


class Reply(Exception):
    """Raised or returned: an HTTP status, a body (dict/list: JSON; str: HTML; bytes) and headers."""
    def __init__(self, body, status=200, content_type=None, headers=None):
        super().__init__(status)
        self.body, self.status, self.content_type, self.headers = body, status, content_type, headers or {}


def ok(result=None, **extra):
    """A successful reply of the API host: status true, empty error fields, the result and any extra
    top-level fields (such as paging)."""
    out = {'status': True, 'errorCode': '', 'errorMessage': ''}
    if result is not None:
        out['result'] = result
    out.update(extra)
    return out


def fail(message, code='error', **extra):
    out = {'status': False, 'errorCode': code, 'errorMessage': message}
    out.update(extra)
    return out


def need_user(req):
    """The signed-in user of the request; a missing or unknown token is answered 401."""
    u = req.user
    if u is None:
        raise Reply(fail('Unauthorized', 'unauthorized'), status=401)
    return u


def new_token(user):
    tok = 'tk%016x' % random.getrandbits(64)
    STATE['tokens'][tok] = str(user['user_id'])
    return tok


def page(items, req, page_name='page', size_name='size', default_size=10):
    """Cuts items by the request's page (from 1) and size; returns (items of the page, paging fields)."""
    size = max(1, req.int_arg(size_name, default_size))
    pg = max(1, req.int_arg(page_name, 1))
    total = len(items)
    pages = (total + size - 1) // size
    return items[(pg - 1) * size: pg * size], {'page': pg, 'size': size, 'total': total, 'total_page': pages}


def match(text, keyword):
    return keyword.strip().lower() in str(text).lower()


def url(path):
    """An absolute address of this server for path (such as '/files/cover1.png')."""
    return STATE['base'] + path


def next_id(items, key='id'):
    return max([int(i.get(key, 0)) for i in items] + [0]) + 1
