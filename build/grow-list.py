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


DECL = re.compile(r'^(?:(?:public|internal|private|open|abstract|final|sealed|data|enum|annotation|inline|value|'
                  r'static|fun)\s+)*(?:class|interface|object|typealias|@interface|enum)\s+(\w+)', re.M)


def info(path):
    """(package, top-level names declared, imported names, text) of one source file."""
    text = open(os.path.join('src/main/java', path), encoding='utf-8').read()
    m = re.search(r'^package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    names = set(DECL.findall(text)) | {os.path.basename(path).split('.')[0]}
    imports = set(re.findall(r'^import\s+([\w.]+)', text, re.M))
    return pkg, names, imports, text


def dependents(removed, current, infos):
    """Files of current that use a class declared in a removed file (by import, or by name in the same package)."""
    gone = set()
    for r in removed:
        pkg, names, _, _ = infos[r]
        gone |= {(pkg, n) for n in names}
    out = set()
    for f in current:
        pkg, _, imports, text = infos[f]
        for gp, n in gone:
            if (gp + '.' + n) in imports or (gp == pkg and re.search(r'\b%s\b' % n, text)):
                out.add(f)
                break
    return out


def main():
    files = all_files()
    infos = {p: info(p) for p in files}
    bad = compile_errors('all')
    current = [p for p in files if p not in bad]
    removed = set(bad)
    tmp = os.path.join(build + '.list')
    while True:
        # Files that use what was dropped would fail next round: drop them now (repeat to a fixpoint).
        while True:
            more = dependents(removed, current, infos)
            if not more:
                break
            current = [p for p in current if p not in more]
            removed = more
        write(tmp, current, '')
        bad = compile_errors(tmp)
        print('%d files, %d with errors' % (len(current), len(bad)), flush=True)
        if 0 < len(bad) <= 20:
            print('  ' + ' '.join(sorted(bad)), flush=True)
        if not bad:
            break
        current = [p for p in current if p not in bad]
        removed = set(bad)
    header = open('build/compile-list.txt').read().split('\n')
    header = ''.join(l + '\n' for l in header if l.startswith('#'))
    write('build/compile-list.txt', collapse(current), header)
    print('build/compile-list.txt: %d files' % len(current))


if __name__ == '__main__':
    main()
