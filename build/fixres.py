"""Rewrites the unpacked AARs' res (made for aapt2) into what Debian's aapt (v1, API 29) reads:
<id name=""/> becomes <item type="id"/>, <macro> values are put in place of their @macro/ uses,
a percent dimen is typed as a fraction, a styleable's repeated <attr> is kept once, android: attributes get no format, a layout's
forward @id/ becomes @+id/, and API 31's android:lStar is dropped
(its styleable entry becomes an own attr android_lStar)."""
import os, re, sys

root = sys.argv[1]
macros, files = {}, []
for d, _, names in os.walk(root):
    files += [os.path.join(d, n) for n in names if n.endswith('.xml')]
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
texts = {}
for f in files:
    t = open(f, encoding='utf-8').read()
    for name, value in MACRO.findall(t):
        macros[name] = value.strip()
    texts[f] = t

def styleable(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        a = re.search(r'<attr [^>]*name="([^"]+)"', line)
        if a and a.group(1) in seen and '/>' in line:
            continue
        if a:
            seen.add(a.group(1))
        out.append(line)
    return '\n'.join(out)

lstar = False
for f, t in texts.items():
    n = MACRO.sub('', t)
    # core's code reads R.styleable.ColorStateListItem_android_lStar: keep the field, as an own attr
    if '<attr name="android:lStar"/>' in n:
        n = n.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
        if not lstar:
            n = n.replace('</resources>', '<attr name="android_lStar" format="float"/></resources>')
            lstar = True
    n = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', n)
    n = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], n)
    n = re.sub(r'\s*android:lStar="[^"]*"', '', n)
    n = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', n)
    n = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', n)
    if os.sep + 'layout' in f:
        n = n.replace('"@id/', '"@+id/')
    n = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, n, flags=re.S)
    if n != t:
        open(f, 'w', encoding='utf-8').write(n)
