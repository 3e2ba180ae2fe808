#!/usr/bin/env python3
"""Builds the app's bundled SQLite database (R.raw.szd) from szd.sql.

Usage: python3 src/main/db/make_szd.py <out-file>
"""
import os
import sqlite3
import sys


def main():
    if len(sys.argv) != 2:
        sys.exit("usage: make_szd.py <out-file>")
    out = sys.argv[1]
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "szd.sql"), encoding="utf-8") as f:
        script = f.read()
    if os.path.dirname(out):
        os.makedirs(os.path.dirname(out), exist_ok=True)
    tmp = out + ".tmp"
    if os.path.exists(tmp):
        os.remove(tmp)
    db = sqlite3.connect(tmp)
    db.executescript(script)
    db.commit()
    db.close()
    os.replace(tmp, out)


if __name__ == "__main__":
    main()
