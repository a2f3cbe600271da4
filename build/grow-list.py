#!/usr/bin/env python3
"""Finds the first-commit files under src/main/java that compile together, and writes them to build/compile-list.txt.

Usage: build/grow-list.py [BUILD_DIR]   (default target-grow)
Starts from the files without errors in a whole-tree compile, then compiles that set alone, drops the files that
still have errors, and repeats until it compiles clean. Folders whose files all compile are written as one line.
"""
import os
import re
import subprocess
import sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target-grow')
ERR = re.compile(r'^\[ERROR\] (?:file://)?\S*?/listed-src/(\S+?\.(?:kt|java))[:\[]', re.M)


def compile_errors(listfile):
    log = build + '.log'
    with open(log, 'w') as out:
        rc = subprocess.call(['mvn', '-B', '-q', 'compile', '-Dlist=' + listfile, '-DbuildDir=' + build, '-Dlenient=true'],
                             stdout=out, stderr=subprocess.STDOUT)
    text = open(log).read()
    bad = set(ERR.findall(text))
    if rc != 0 and not bad:
        sys.exit('build failed before the compiler ran; see ' + log)
    return bad


def all_files():
    out = []
    for root, _, files in os.walk('src/main/java'):
        for f in files:
            if f.endswith(('.kt', '.java')):
                out.append(os.path.relpath(os.path.join(root, f), 'src/main/java'))
    return sorted(out)


def write(listfile, files, header):
    with open(listfile, 'w') as f:
        f.write(header)
        for p in files:
            f.write(p + '\n')


def collapse(files):
    every = all_files()
    chosen = set(files)
    folders = {}
    for p in every:
        d = os.path.dirname(p)
        while d:
            folders.setdefault(d, []).append(p)
            d = os.path.dirname(d)
    full = sorted(d for d, ps in folders.items() if all(p in chosen for p in ps))
    tops = [d for d in full if not any(d.startswith(o + '/') for o in full)]
    out = tops + [p for p in files if not any(p.startswith(t + '/') for t in tops)]
    return sorted(out)


def main():
    files = all_files()
    bad = compile_errors('all')
    current = [p for p in files if p not in bad]
    tmp = os.path.join(build + '.list')
    while True:
        write(tmp, current, '')
        bad = compile_errors(tmp)
        print('%d files, %d with errors' % (len(current), len(bad)), flush=True)
        if not bad:
            break
        current = [p for p in current if p not in bad]
    header = open('build/compile-list.txt').read().split('\n')
    header = ''.join(l + '\n' for l in header if l.startswith('#'))
    write('build/compile-list.txt', collapse(current), header)
    print('build/compile-list.txt: %d files' % len(current))


if __name__ == '__main__':
    main()
