#!/usr/bin/env python3
"""Rewrite an AAR's res/ folder so that Debian's aapt (v1) accepts it.

AAR resources are written for aapt2, which accepts a few forms that aapt v1 rejects:
  - <id name="x"/>                      -> <item type="id" name="x"/>
  - <macro name="m">value</macro> + @macro/m references  -> references replaced by the value
  - the same <attr> listed twice in one <declare-styleable> -> later copies dropped
  - <attr format="..." name="android:x"/> (a framework attr given a format again) -> format dropped
  - <dimen name="x">30%</dimen> (a fraction in a dimen)     -> <item type="dimen" format="fraction">
  - @id/x used before (or without) its @+id/x              -> x declared in values/aapt1-ids.xml
aapt links against Debian's framework-res.apk (API 29), so framework resources of API 30+ are unknown:
  - folders qualified -v30 and above                       -> dropped (the unqualified ones serve)
  - android:lStar="..." (API 31 attr)                      -> dropped, and in a styleable too
    (gen-lib-r.py gives X_android_lStar the index of the library's own X_lStar)
usage: fix-aar-res.py SRC_RES_DIR DST_RES_DIR
"""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
shutil.copytree(src, dst)
for n in os.listdir(dst):
    m = re.search(r"-v(\d+)(-|$)", n)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(dst, n))

files = []
for root, _, names in os.walk(dst):
    for n in names:
        if n.endswith(".xml"):
            files.append(os.path.join(root, n))

texts = {f: open(f, encoding="utf-8").read() for f in files}

# 1. collect and delete macros
macros = {}
macro_re = re.compile(r'[ \t]*<macro\s+name="([^"]+)"\s*>(.*?)</macro>[ \t]*\n?', re.S)
for f, t in texts.items():
    if "<macro" in t:
        for name, body in macro_re.findall(t):
            macros[name] = body.strip()
        texts[f] = macro_re.sub("", t)

def expand(v, depth=0):
    m = re.fullmatch(r"@macro/([A-Za-z0-9_.]+)", v)
    if m and depth < 10 and m.group(1) in macros:
        return expand(macros[m.group(1)], depth + 1)
    return v

macro_ref = re.compile(r"@macro/([A-Za-z0-9_.]+)")
id_re = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
android_attr_fmt_re = re.compile(r'<attr\s+(?:format="[^"]*"\s+name="(android:[^"]+)"|name="(?P<n2>android:[^"]+)"\s+format="[^"]*")\s*/>')
dimen_frac_re = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>')
styleable_re = re.compile(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", re.S)
attr_line_re = re.compile(r'[ \t]*<attr\s+name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)[ \t]*\n?', re.S)

def dedupe(m):
    seen = set()
    def keep(a):
        if a.group(1) in seen:
            return ""
        seen.add(a.group(1))
        return a.group(0)
    return m.group(1) + attr_line_re.sub(keep, m.group(2)) + m.group(3)

for f, t in texts.items():
    if macros and "@macro/" in t:
        t = macro_ref.sub(lambda m: expand("@macro/" + m.group(1)), t)
    t = re.sub(r'\s+android:lStar="[^"]*"', "", t)
    t = re.sub(r'[ \t]*<attr name="android:lStar"\s*/>[ \t]*\n?', "", t)
    t = id_re.sub(r'<item type="id" name="\1"/>', t)
    t = dimen_frac_re.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    t = android_attr_fmt_re.sub(lambda m: '<attr name="%s"/>' % (m.group(1) or m.group('n2')), t)
    if "<declare-styleable" in t:
        t = styleable_re.sub(dedupe, t)
    if t != open(f, encoding="utf-8").read():
        with open(f, "w", encoding="utf-8") as out:
            out.write(t)

# ids referenced with @id/ must already exist for aapt v1: declare those that values/ do not declare
refs, declared = set(), set()
for f in files:
    t = open(f, encoding="utf-8").read()
    refs.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', t))
    if os.sep + "values" in f:
        for a, b in re.findall(r'<item\s+(?:type="id"\s+name="([^"]+)"|name="([^"]+)"\s+type="id")', t):
            declared.add(a or b)
missing = sorted(refs - declared)
if missing:
    os.makedirs(os.path.join(dst, "values"), exist_ok=True)
    with open(os.path.join(dst, "values", "aapt1-ids.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in missing:
            out.write('  <item type="id" name="%s"/>\n' % n)
        out.write("</resources>\n")
