# Stand-in for the frames server http://photoframes.example/frames/ that the app names and that
# can't be had: it serves the frame list (frames.json) and the frame images kept in Frames/ beside
# it. The app reaches it through the JVM's http.proxyHost/http.proxyPort, so it answers for any
# host. Usage: python3 server.py [port]  (0 picks a free port); it prints the port it listens on.
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

FRAMES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "Frames")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = urlsplit(self.path).path
        names = sorted(os.listdir(FRAMES))
        if path == "/frames/frames.json":
            body = json.dumps([{"id": str(i + 1), "imageName": n} for i, n in enumerate(names)]).encode()
            kind = "application/json"
        elif path.startswith("/frames/Uploads/Frames/") and path.rsplit("/", 1)[1] in names:
            with open(os.path.join(FRAMES, path.rsplit("/", 1)[1]), "rb") as f:
                body = f.read()
            kind = "image/png"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
