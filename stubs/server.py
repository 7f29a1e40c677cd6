#!/usr/bin/env python3
"""Stand-in for the servers the app calls, on one port (default 8765). The app reaches it with
-Dobredex.origin=http://127.0.0.1:8765 (config.Config.serviceUrl).

- playlist service: GET /api/public/playlist?code=C&format=json from data/playlists/C.json, 404 when unknown
- files: GET/HEAD /files/<path> from the upload folder, then data/files (playlists, test streams, images;
  "{{origin}}" in a playlist becomes this server's address);
  PUT /files/<path> stores a file in the upload folder (a changed playlist on the server)
- EPG service: GET /api/public/epg/now?ids=a,b and /api/public/epg/channel/<id>?days=1; data/guide.json gives
  each channel's programmes, repeated through the day from 00:00 UTC, so now and next follow the clock
- device and access services: a licence check that always refuses: an HTTP error with {"error": reason}
  (and "slots" for a bound TV code), reasons and slots from data/licence.json
- ad service: a plain stand-in: catalog and next from data/ads.json, impressions recorded and listed
  at GET /api/public/ads/impressions
- the files' requests, each "path User-Agent Referer", listed at GET /stub/requests (the headers a player sent)
"""
import argparse
import json
import os
import tempfile
from datetime import datetime, timedelta, timezone
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
TYPES = {".m3u": "audio/x-mpegurl", ".m3u8": "application/vnd.apple.mpegurl", ".ts": "video/mp2t",
         ".mp4": "video/mp4", ".png": "image/png", ".json": "application/json"}


class Handler(BaseHTTPRequestHandler):
    data = os.path.join(HERE, "data")
    uploads = tempfile.mkdtemp(prefix="stub-files-")
    impressions = []
    requests = []

    def log_message(self, fmt, *args):
        pass

    def load(self, name):
        with open(os.path.join(self.data, name), encoding="utf-8") as f:
            return json.load(f)

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def send(self, code, payload, kind="application/json"):
        raw = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(raw)

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        path = url.path
        if path.startswith("/files/"):
            self.requests.append(" ".join([path, self.headers.get("User-Agent", ""), self.headers.get("Referer", "")]))
            return self.file(path[len("/files/"):])
        if path == "/stub/requests":
            return self.send(200, {"requests": self.requests[-200:]})
        if path == "/api/public/playlist":
            code = "".join(c for c in query.get("code", [""])[0] if c.isalnum())
            try:
                with open(os.path.join(self.data, "playlists", code + ".json"), "rb") as f:
                    raw = f.read().replace(b"{{origin}}", ("http://" + self.headers["Host"]).encode())
                return self.send(200, raw)
            except FileNotFoundError:
                return self.send(404, {"error": "not_found"})
        if path == "/api/public/epg/now":
            ids = [i for i in query.get("ids", [""])[0].split(",") if i]
            channels = {}
            for channel_id in ids:
                day = self.schedule(channel_id, 2)
                now = datetime.now(timezone.utc)
                for i, programme in enumerate(day):
                    if programme["start"] <= now < programme["end"]:
                        following = day[i + 1] if i + 1 < len(day) else None
                        channels[channel_id] = {"now": self.json_programme(programme),
                                                "next": following and self.json_programme(following)}
            return self.send(200, {"channels": channels})
        if path.startswith("/api/public/epg/channel/"):
            channel_id = path.rsplit("/", 1)[1]
            return self.send(200, {"programmes": [self.json_programme(p) for p in self.schedule(channel_id)]})
        if path == "/api/public/ads/impressions":
            return self.send(200, {"impressions": self.impressions})
        return self.route(path, query, None)

    def do_POST(self):
        url = urlparse(self.path)
        raw = self.body()
        return self.route(url.path, parse_qs(url.query), json.loads(raw) if raw else {})

    def do_PUT(self):
        path = urlparse(self.path).path
        if not path.startswith("/files/"):
            return self.send(405, {"error": "method"})
        target = os.path.join(self.uploads, os.path.normpath(path[len("/files/"):]).lstrip("./"))
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, "wb") as f:
            f.write(self.body())
        return self.send(201, {})

    def route(self, path, query, payload):
        if path.startswith("/api/public/device/"):
            return self.refuse(self.load("licence.json")["device"])
        if path.startswith("/api/public/access/") or (path.endswith("/catalog") and "/ads/" not in path):
            licence = self.load("licence.json")["access"]
            if payload and payload.get("transferSlot"):
                return self.refuse(licence["transfer"])
            return self.refuse(licence["activate"] if path.endswith("/activate") else licence["session"])
        endpoint = path.rsplit("/", 1)[1]
        if path.startswith("/api/public/ads/") or "/player/apps/" in path:
            ads = self.load("ads.json")
            if endpoint in ("catalog", "ad-catalog"):
                channel = query.get("channel_id", [""])[0]
                return self.send(200, ads["channels"].get(channel, ads["default"]))
            if endpoint == "next":
                return self.send(200, {"ads": ads["ads"]})
            if endpoint == "impression":
                self.impressions.append(payload)
                return self.send(200, {})
        return self.send(404, {"error": "not_found"})

    def refuse(self, refusal):
        self.send(refusal.get("status", 403), {k: v for k, v in refusal.items() if k != "status"})

    def file(self, name):
        name = os.path.normpath(name).lstrip("./")
        for base in (self.uploads, os.path.join(self.data, "files")):
            full = os.path.join(base, name)
            if os.path.isfile(full):
                with open(full, "rb") as f:
                    raw = f.read()
                if name.endswith((".m3u", ".m3u8", ".json")):
                    # Playlists name their streams and images on this server, whatever address it has.
                    raw = raw.replace(b"{{origin}}", ("http://" + self.headers["Host"]).encode())
                return self.send(200, raw, TYPES.get(os.path.splitext(name)[1], "application/octet-stream"))
        return self.send(404, {"error": "not_found"})

    def schedule(self, channel_id, days=1):
        """The channel's programmes laid end to end from today's 00:00 UTC, repeated for that many days (now and
        next read two, so the last programme of the day has a next)."""
        programmes = self.load("guide.json").get(channel_id, [])
        start = datetime.now(timezone.utc).replace(hour=0, minute=0, second=0, microsecond=0)
        midnight = start + timedelta(days=days)
        day = []
        while programmes and start < midnight:
            for programme in programmes:
                end = start + timedelta(minutes=programme["minutes"])
                day.append({"title": programme["title"], "start": start, "end": end})
                start = end
        return day

    @staticmethod
    def json_programme(programme):
        iso = "%Y-%m-%dT%H:%M:%SZ"
        return {"title": programme["title"], "startUtc": programme["start"].strftime(iso),
                "endUtc": programme["end"].strftime(iso)}


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--data", default=Handler.data)
    args = parser.parse_args()
    Handler.data = args.data
    ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()
