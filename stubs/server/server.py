#!/usr/bin/env python3
"""Stand-in for the app's portal server (the API host, the library host and the web pages its
web views open), which can't be had here. It serves every path of HttpServerURL that the app
calls, from the seed data in data/*.json, changed as the run goes (logins, OTP codes, coins,
inbox, ratings, comments, likes, uploads), and the files in files/.

The app reaches it through the system property plearn.server (see HttpServerURL): host H of
HttpServerURL is served here as http://127.0.0.1:<port>/H/<path>.

Usage: python3 stubs/server/server.py [--port N] [--phone MSISDN]
  --port 0 (the default) takes a free port; the first line printed is "PORT <n>".
  --phone makes replies carry the carrier header x-nokia-msisdn, as a carrier network would add.
OTP codes are printed on the console, as an SMS would bring them: "OTP <phone or e-mail> <code>".
"""
import argparse
import glob
import importlib
import json
import os
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import core  # noqa: E402

for _m in sorted(glob.glob(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'api_*.py'))):
    importlib.import_module(os.path.basename(_m)[:-3])


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        sys.stderr.write('%s\n' % (fmt % args))

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def handle_any(self, method):
        parts = urllib.parse.urlsplit(self.path)
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        segs = parts.path.split('/', 2)
        host = segs[1] if len(segs) > 1 else ''
        path = '/' + (segs[2] if len(segs) > 2 else '')
        if host == 'files':
            return self.send_file(urllib.parse.unquote(path))
        req = core.Request(method, host, urllib.parse.unquote(path), parts.query, dict(self.headers), body)
        fn, rest = core.find(host, req.path)
        try:
            if fn is None:
                raise core.Reply(core.fail('Not found: ' + self.path, 'not_found'), status=404)
            req.rest = rest
            with core.LOCK:
                out = fn(req)
            reply = out if isinstance(out, core.Reply) else core.Reply(out)
        except core.Reply as r:
            reply = r
        self.send(reply)

    def send_file(self, path):
        full = os.path.normpath(os.path.join(core.FILES, path.lstrip('/')))
        if not full.startswith(core.FILES) or not os.path.isfile(full):
            return self.send(core.Reply('not found', status=404))
        with open(full, 'rb') as f:
            data = f.read()
        types = {'.png': 'image/png', '.jpg': 'image/jpeg', '.pdf': 'application/pdf',
                 '.zip': 'application/zip', '.mp4': 'video/mp4', '.json': 'application/json'}
        self.send(core.Reply(data, content_type=types.get(os.path.splitext(full)[1], 'application/octet-stream')))

    def send(self, reply):
        body = reply.body
        ctype = reply.content_type
        if isinstance(body, (dict, list)):
            body, ctype = json.dumps(body, ensure_ascii=False).encode('utf-8'), ctype or 'application/json; charset=utf-8'
        elif isinstance(body, str):
            body, ctype = body.encode('utf-8'), ctype or 'text/html; charset=utf-8'
        self.send_response(reply.status)
        self.send_header('Content-Type', ctype or 'application/octet-stream')
        self.send_header('Content-Length', str(len(body)))
        if core.STATE['phone']:
            self.send_header('x-nokia-msisdn', core.STATE['phone'])
        for k, v in reply.headers.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=0)
    ap.add_argument('--phone', default=None)
    a = ap.parse_args()
    core.load()
    core.STATE['phone'] = a.phone
    srv = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    core.STATE['base'] = 'http://127.0.0.1:%d' % srv.server_address[1]
    print('PORT %d' % srv.server_address[1], flush=True)
    srv.serve_forever()


if __name__ == '__main__':
    main()
