#!/usr/bin/env python3
"""Stand-in for the beneficiary and housing portal servers, which cannot be reached here.

Serves HTTPS on 127.0.0.1:443 for the app's host names (see the hosts file beside it) from the
beneficiaries in beneficiaries.json, kept in memory while it runs:
  POST /api/Life/getlbbeneficiarydetails        {lbid} -> {"status","message":[rows]}
  POST /MobileAPI/Life/getlbdetails             {lbid} -> {"BENEFICIARIES":[rows]}
  POST /MobileAPI/Housing/updatebenificiarystage and /MobileAPI/Life/updatebenificiarystage
       {benef_id, STAGE1..5, STAGEDATE1..5, ...} -> the highest stage reported becomes the
       beneficiary's current stage.
No hashkey is checked. At start it makes a self-signed certificate for the host names and a Java
trust store holding it (password changeit) in the folder given as the first argument.
"""
import json
import os
import ssl
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS = ["demo.beneficiary-portal.example", "api.beneficiary-portal.example", "api.housing-portal.example"]

with open(os.path.join(HERE, "beneficiaries.json")) as f:
    ROWS = json.load(f)


def rows_of(lbid):
    return [r for r in ROWS if r["BNFLBID"] == str(lbid)]


def report(body):
    """Records an uploaded report: its current stage becomes the highest stage reported."""
    row = next((r for r in ROWS if r["BNFID"] == str(body.get("benef_id"))), None)
    if row is None:
        return {"status": "false", "message": "Unknown beneficiary %s" % body.get("benef_id")}
    reached = [n for n in range(1, 6) if str(body.get("STAGE%d" % n, "")) not in ("", "0")]
    for n in reached:
        row["INST%d" % n] = str(n)
        if body.get("STAGEDATE%d" % n):
            row["INSTDATE%d" % n] = body["STAGEDATE%d" % n]
    if reached and max(reached) > int(row["BNFCURSTAGE"]):
        row["BNFCURSTAGE"] = str(max(reached))
    return {"status": "true", "message": "Stage recorded for %s" % row["BNFID"]}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        path = self.path.split("?")[0]
        if path == "/api/Life/getlbbeneficiarydetails":
            rows = rows_of(body.get("lbid"))
            reply = {"status": "true", "message": rows} if rows else \
                {"status": "false", "message": "No beneficiaries for local body %s" % body.get("lbid")}
        elif path == "/MobileAPI/Life/getlbdetails":
            reply = {"BENEFICIARIES": rows_of(body.get("lbid"))}
        elif path in ("/MobileAPI/Housing/updatebenificiarystage", "/MobileAPI/Life/updatebenificiarystage"):
            reply = report(body)
        else:
            self.send_error(404)
            return
        data = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def make_certificate(folder):
    os.makedirs(folder, exist_ok=True)
    cert, key, store = (os.path.join(folder, n) for n in ("cert.pem", "key.pem", "trust.jks"))
    san = ",".join("DNS:" + h for h in HOSTS + ["localhost"])
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-subj", "/CN=" + HOSTS[0], "-addext", "subjectAltName=" + san,
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "portal", "-file", cert,
                    "-keystore", store, "-storepass", "changeit"], check=True, capture_output=True)
    return cert, key


if __name__ == "__main__":
    cert, key = make_certificate(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "..", "..", "target", "portal"))
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("portal stand-in listening on https://127.0.0.1:443", flush=True)
    server.serve_forever()
