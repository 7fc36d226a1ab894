#!/usr/bin/env python3
"""Rewrites a library's res/ (from an AAR, made for aapt2) into the forms that Debian's aapt (aapt1, Android 10) reads:
<id/> tags become <item type="id"/>, <macro> values are put in place of their @macro/ references, framework attrs lose
the format that aapt1 takes for a second definition, and android:lStar (API 31) is dropped."""
import os, re, shutil, sys

# resources for API 30 and later may name framework resources that the Android 10 framework lacks
for d in os.listdir(sys.argv[1]):
    if re.search(r'-v(3\d)\b', d):
        shutil.rmtree(os.path.join(sys.argv[1], d))

files = []
for root, _, names in os.walk(sys.argv[1]):
    files += [os.path.join(root, n) for n in names if n.endswith('.xml')]
texts = {f: open(f, encoding='utf-8').read() for f in files}
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f, t in texts.items():
    macros.update(macro.findall(t))
for f, t in texts.items():
    s = macro.sub('', t)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
    s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
    s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    s = re.sub(r'\s*android:lStar="[^"]*"|\s*<attr name="android:lStar"\s*/>', '', s)
    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], s)
    if s != t:
        open(f, 'w', encoding='utf-8').write(s)
# aapt1 takes @id/x before the @+id/x that makes it only when x is declared as a value
ids = set()
for t in texts.values():
    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_]+)', t))
os.makedirs(os.path.join(sys.argv[1], 'values'), exist_ok=True)
with open(os.path.join(sys.argv[1], 'values', 'aar_ids.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
