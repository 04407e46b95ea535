#!/usr/bin/env python3
"""Finds every file under src/main/java that compiles, by elimination: compile all candidates
(mvn -o compile, kotlinc and javac), drop each file that an error names, repeat until the build
passes. Writes build/allowlist.txt (header kept, then the files that compile) and build/left-out.tsv
(each file left out, with the first error that named it). The second copies of a class named in
build/repeats.txt are never tried. Slow (a build per round): run it by hand.
usage: build/find-compiling.py
"""
import os, re, subprocess

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
head = ''.join(l for l in open('build/allowlist.txt') if l.startswith('#'))
cur = set(os.path.relpath(os.path.join(r, f), 'src/main/java')
          for r, _, fs in os.walk('src/main/java') for f in fs if f.endswith(('.java', '.kt')))
repeats = dict(l.rstrip('\n').split('\t') for l in open('build/repeats.txt') if l.strip() and not l.startswith('#'))
cur -= set(repeats)
why = {f: 'repeat of ' + k + ' (that copy is built)' for f, k in repeats.items()}
pat = re.compile(r'/target/generated-sources/allowed/(\S+?\.(?:java|kt))[:\s]\S*\s*(.*)')
while True:
    # Ant reads "$$" in the patterns as "$": a file name's "$$" is written "$$$$"
    open('build/allowlist.txt', 'w').write(head + ''.join(f.replace('$$', '$$$$') + '\n' for f in sorted(cur)))
    # classes of a failed round must not satisfy the next one (gen-r.sh unpacks the AARs again)
    subprocess.run(['rm', '-rf', 'target/classes'])
    p = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
    if p.returncode == 0:
        break
    bad = set()
    for line in p.stdout.splitlines():
        m = pat.search(line) if line.startswith(('[ERROR]', 'e:')) else None
        if m and m.group(1) in cur:
            bad.add(m.group(1))
            why.setdefault(m.group(1), m.group(2).strip())
    print(len(cur), 'candidates,', len(bad), 'with errors', flush=True)
    if not bad:
        raise SystemExit('the build fails outside src/main/java:\n' + p.stdout[-3000:])
    cur -= bad
with open('build/left-out.tsv', 'w') as out:
    out.write('file\tfirst compile error that named it\n')
    for f in sorted(why):
        out.write(f'{f}\t{why[f][:200]}\n')
print(len(cur), 'files compile;', len(why), 'left out')
