#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): prepare.py BUILD_DIR LIST [LENIENT]

1. Unzips the library AARs that Maven copied to BUILD_DIR/aars (and BUILD_DIR/aars-test): classes.jar and libs/*.jar
   go into BUILD_DIR/classes (BUILD_DIR/test-aar-classes for test AARs), res/ into BUILD_DIR/aar/NAME/res, rewritten
   where Debian's aapt v1 rejects newer forms.
2. Runs aapt over src/main/res, stubs/res and the AARs' res: R.java for the app's package, for each library package and
   for each package the sources import an R from, into BUILD_DIR/generated-sources/r, and BUILD_DIR/resources.apk.
3. Copies the files and folders that LIST names (paths under src/main/java; LIST 'all' = all of src/main/java) to
   BUILD_DIR/listed-src, the only Kotlin/Java source root besides stubs/ and the generated R.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.synenix.cloudgame'
UNPACK_VERSION = '2'  # raise when unpack() changes, so that older unpacked AARs are redone


def unpack(aar, dest, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    os.makedirs(classes, exist_ok=True)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith('META-INF/') or name.startswith('META-INF/services/') or name.endswith('.kotlin_module'):
                        z.extract(name, classes)
                        if name.endswith('.class'):
                            jetify(os.path.join(classes, name))
    fix_res(os.path.join(dest, 'res'))


# Old support-library names that a few AARs still use (built for jetifier), and their androidx names.
JETIFY = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
]


def jetify(path):
    """Rewrites the support-library names in one class file's constant pool (its UTF-8 entries)."""
    data = open(path, 'rb').read()
    if b'android/support/' not in data:
        return
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    pos, i = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + n].decode('latin-1')
            for old, new in JETIFY:
                text = text.replace(old, new)
            raw = text.encode('latin-1')
            out += bytes([1]) + len(raw).to_bytes(2, 'big') + raw
            pos += 3 + n
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    out += data[pos:]
    with open(path, 'wb') as f:
        f.write(out)


def fix_res(res):
    """Mechanical rewrites of newer AAR resources that aapt v1 (API 29 framework) rejects."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = text
        if folder.startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>',
                         r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
        else:
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def manifest_package(folder):
    path = os.path.join(folder, 'AndroidManifest.xml')
    if os.path.exists(path):
        m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
        if m:
            return m.group(1)
    return None


def imported_r_packages(roots):
    found = set()
    for root in roots:
        for path in glob.glob(os.path.join(root, '**', '*.*'), recursive=True):
            if path.endswith(('.kt', '.java')):
                text = open(path, encoding='utf-8').read()
                for m in re.finditer(r'^import\s+([\w.]+)\.R\b', text, re.M):
                    found.add(m.group(1))
                # fully qualified uses such as com.king.zxing.R.id.x
                for m in re.finditer(r'\b((?:[a-z]\w*\.){2,}[a-z]\w*)\.R\.[a-z]', text):
                    found.add(m.group(1))
    return found


def newer(src_paths, target):
    if not os.path.exists(target):
        return True
    t = os.path.getmtime(target)
    return any(os.path.getmtime(p) > t for p in src_paths)


def main():
    build, listfile = sys.argv[1], sys.argv[2]
    lenient = len(sys.argv) > 3 and sys.argv[3] == 'true'
    base = os.getcwd()

    # 1. AARs
    packages, res_dirs = set(), []
    for sub, classes in (('aars', 'classes'), ('aars-test', 'test-aar-classes')):
        for aar in sorted(glob.glob(os.path.join(build, sub, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            dest = os.path.join(build, 'aar', name)
            stamp = dest + '.done'
            if newer([aar], stamp) or open(stamp).read() != UNPACK_VERSION:
                shutil.rmtree(dest, ignore_errors=True)
                unpack(aar, dest, os.path.join(build, classes))
                with open(stamp, 'w') as f:
                    f.write(UNPACK_VERSION)
            pkg = manifest_package(dest)
            res = os.path.join(dest, 'res')
            if pkg and os.path.isdir(res) and os.listdir(res):
                packages.add(pkg)
                res_dirs.append(res)

    # 2. aapt
    sources = [os.path.join(base, 'src/main/java'), os.path.join(base, 'stubs')]
    packages |= imported_r_packages(sources)
    packages.discard(APP_PACKAGE)
    gen = os.path.join(build, 'generated-sources', 'r')
    app_res = [r for r in (os.path.join(base, 'src/main/res'), os.path.join(base, 'stubs/res')) if os.path.isdir(r)]
    inputs = [os.path.join(base, 'src/main/AndroidManifest.xml')]
    assets = os.path.join(base, 'src/main/assets')
    for r in app_res + [assets]:
        inputs += glob.glob(os.path.join(r, '**', '*'), recursive=True)
    apk = os.path.join(build, 'resources.apk')
    if newer(inputs + res_dirs, apk):
        def aapt(app_dirs, manifest=os.path.join(base, 'src/main/AndroidManifest.xml')):
            shutil.rmtree(gen, ignore_errors=True)
            os.makedirs(gen)
            cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                   '-M', manifest, '-I', FRAMEWORK,
                   '-J', gen, '-F', apk, '--extra-packages', ':'.join(sorted(packages))]
            for r in app_dirs + res_dirs:
                cmd += ['-S', r]
            if os.path.isdir(assets):
                cmd += ['-A', assets]
            return subprocess.run(cmd, capture_output=True, text=True)
        result = aapt(app_res)
        if result.returncode != 0:
            sys.stderr.write(result.stdout + result.stderr)
            if os.path.exists(apk):
                os.remove(apk)
            if not lenient:
                sys.exit('aapt failed')
            # LENIENT (error counting only): fall back to the app's resources without layouts, so that the compiler still runs.
            values = os.path.join(build, 'values-only')
            shutil.rmtree(values, ignore_errors=True)
            for r in app_res:
                for d in glob.glob(os.path.join(r, '*')):
                    if os.path.basename(d).startswith('layout'):
                        continue
                    shutil.copytree(d, os.path.join(values, os.path.basename(r), os.path.basename(d)),
                                    dirs_exist_ok=True)
            dirs = [os.path.join(values, os.path.basename(r)) for r in app_res]
            os.makedirs(values, exist_ok=True)
            manifest = os.path.join(values, 'AndroidManifest.xml')
            with open(manifest, 'w') as f:
                f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>'
                        % APP_PACKAGE)
            sys.stderr.write('WARNING: aapt failed; R made without the layouts\n')
            if aapt([d for d in dirs if os.path.isdir(d)], manifest).returncode != 0:
                sys.stderr.write('WARNING: aapt failed again; R made without the app\'s resources\n')
                if aapt([], manifest).returncode != 0:
                    sys.exit('aapt failed')
            os.remove(apk)

    # 3. the compile list
    out = os.path.join(build, 'listed-src')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    src = os.path.join(base, 'src/main/java')
    if listfile == 'all':
        entries = ['.']
    else:
        entries = []
        for line in open(os.path.join(base, listfile), encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                entries.append(line)
    for entry in entries:
        path = os.path.join(src, entry)
        if os.path.isdir(path):
            shutil.copytree(path, os.path.join(out, entry), dirs_exist_ok=True)
        elif os.path.isfile(path):
            os.makedirs(os.path.dirname(os.path.join(out, entry)), exist_ok=True)
            shutil.copy2(path, os.path.join(out, entry))
        else:
            sys.exit('compile list names a missing path: ' + entry)


if __name__ == '__main__':
    main()
