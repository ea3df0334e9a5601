#!/usr/bin/env python3
"""Stand-in for the community's API server (Api.php), which can't be had here.

It answers the app's form POSTs (action=alerts, directory, directoryMember, advertise_image_urls)
from data.json beside it, and serves placeholder.png for the image URLs that data.json names.
Usage: python3 stubs/api_server.py PORT. It listens on 127.0.0.1; the app reaches it unchanged
through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
MEMBERS_PHOTOS = "/images/members/"


def answer(form):
    """The API's answer to one request, as {"data": {"status", "message", ...}}."""
    action = form.get("action", "")
    if action == "directory":
        key, found = "MembersInfo", [
            m for m in DATA["members"] if m["relation"] == "Self"
            and all(form.get(k, "").lower() in m.get(k, "").lower() for k in ("name", "mobile", "city"))]
    elif action == "directoryMember":
        key, found = "MembersInfo", [m for m in DATA["members"] if m["parent_id"] == form.get("parent_id")]
    elif action == "alerts":
        key, found = "data", DATA["alerts"]
    elif action == "advertise_image_urls":
        key, found = "sponsor_details", [s for s in DATA["sponsors"] if s["page_name"] == form.get("page_name")]
    else:
        return {"data": {"status": False, "message": "Unknown action: " + action}}
    if not found:
        return {"data": {"status": False, "message": "No data found"}}
    return {"data": {"status": True, "message": "Success", key: found}}


def is_named_image(url):
    """True for a sponsor image or a member photo that data.json names."""
    path = urlsplit(url).path
    return (any(s["image_url"] == url for s in DATA["sponsors"])
            or any(m["photo"] == url or MEMBERS_PHOTOS + m["photo"] == path
                   for m in DATA["members"] if m["photo"]))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"),
                                             keep_blank_values=True).items()}
        if not urlsplit(self.path).path.endswith("/Api.php"):
            return self.send(404, "text/plain", b"Not found")
        self.send(200, "application/json", json.dumps(answer(form)).encode("utf-8"))

    def do_GET(self):
        if not is_named_image(self.path):
            return self.send(404, "text/plain", b"Not found")
        with open(os.path.join(HERE, "placeholder.png"), "rb") as image:
            self.send(200, "image/png", image.read())


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("API stand-in on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
