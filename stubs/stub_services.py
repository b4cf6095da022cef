#!/usr/bin/env python3
"""Stand-ins for business-service and user-center, the two platform services that
file-center calls over Feign and that can't be had here. They serve only the calls
this code makes:

  business-service  POST /api/business/outerApi/selectBySn  StationReqVO {sn} -> the Station
                    of that SN from stations.json; an unknown SN gets a Station with no id
  user-center       POST /api/outerApi/insertLog            appends the SysLog to a file
                    (one JSON line each) and answers success

Usage: stub_services.py [business-port] [user-port] [sys-log-file]
"""
import json
import os
import sys
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
BUSINESS_PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 18081
USER_PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 18082
SYS_LOG_FILE = sys.argv[3] if len(sys.argv) > 3 else os.path.join(tempfile.gettempdir(), 'file-center', 'sys_log.jsonl')

with open(os.path.join(HERE, 'stations.json'), encoding='utf-8') as f:
    STATIONS = json.load(f)
log_lock = threading.Lock()


def select_by_sn(body):
    return STATIONS.get(body.get('sn'), {})


def insert_log(body):
    os.makedirs(os.path.dirname(os.path.abspath(SYS_LOG_FILE)), exist_ok=True)
    with log_lock, open(SYS_LOG_FILE, 'a', encoding='utf-8') as f:
        f.write(json.dumps(body, ensure_ascii=False) + '\n')
    return {'code': 0, 'msg': '操作成功'}


def handler(routes):
    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            route = routes.get(self.path)
            if route is None:
                self.send_error(404)
                return
            length = int(self.headers.get('Content-Length') or 0)
            body = json.loads(self.rfile.read(length) or b'{}')
            data = json.dumps(route(body), ensure_ascii=False).encode('utf-8')
            self.send_response(200)
            self.send_header('Content-Type', 'application/json;charset=UTF-8')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)
    return Handler


if __name__ == '__main__':
    business = ThreadingHTTPServer(('127.0.0.1', BUSINESS_PORT),
                                   handler({'/api/business/outerApi/selectBySn': select_by_sn}))
    user = ThreadingHTTPServer(('127.0.0.1', USER_PORT), handler({'/api/outerApi/insertLog': insert_log}))
    threading.Thread(target=business.serve_forever, daemon=True).start()
    print('business-service stand-in on %d, user-center stand-in on %d' % (BUSINESS_PORT, USER_PORT), flush=True)
    user.serve_forever()
