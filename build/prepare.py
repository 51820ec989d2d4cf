#!/usr/bin/env python3
"""Build step run by Maven before compile (see pom.xml).

Unpacks the AndroidX and Material AARs that Maven lists in target/aars.txt: their classes go to target/classes
(test-scope AARs such as androidx.test:monitor to target/test-classes), their res folders to target/aar-res, mended
where Debian's aapt 10 can't read newer syntax. Then one aapt call links the app's res with all of them, writing
the app's R.java and target/resources.ap_ (the resource APK Robolectric loads). Each library package gets a small R
whose nested classes extend the app's, so all packages share one set of ids.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

target, framework = sys.argv[1], sys.argv[2]
root = os.path.dirname(target)
gen = os.path.join(target, 'generated-sources', 'r')
lib_res = os.path.join(target, 'aar-res')
app_package = 'com.galmenia.thenexttrail'


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def aars():
    """(scope, path) of each AAR in the dependency list."""
    for line in read(os.path.join(target, 'aars.txt')).splitlines():
        m = re.match(r'\s*[^:\s]+:[^:]+:aar:[^:]+:(\w+):(.+\.aar)', line)
        if m:
            yield m.group(1), m.group(2).split(' -- ')[0].strip()


def unpack(scope, aar):
    """Unpacks one AAR; returns (package, res folder or None)."""
    name = os.path.basename(aar)[:-4]
    classes = os.path.join(target, 'test-classes' if scope == 'test' else 'classes')
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        if not member.startswith('META-INF/'):
                            jar.extract(member, classes)
        res = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
        if scope == 'test' or not res:
            return package, None
        out = os.path.join(lib_res, name)
        for entry in res:
            if re.match(r'res/[^/]*-v3\d\b', entry):
                continue  # -v30..-v39 use system colours and lStar that API 29's framework lacks
            z.extract(entry, out)
    return package, os.path.join(out, 'res')


def mend(res, macros, layout_ids):
    """Rewrites a library's res so that aapt 10 reads it."""
    for folder, _, files in os.walk(res):
        for file in files:
            if not file.endswith('.xml'):
                continue
            path = os.path.join(folder, file)
            text = original = read(path)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
            text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
            text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            if os.path.basename(folder).startswith('layout'):
                layout_ids.update(re.findall(r'@\+id/([\w.]+)', text))
            if text != original:
                write(path, text)


def main():
    shutil.rmtree(lib_res, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    libraries = [unpack(scope, aar) for scope, aar in sorted(aars())]
    macros = {}
    for _, res in libraries:
        if res:
            for folder, _, files in os.walk(res):
                for file in files:
                    if file.endswith('.xml'):
                        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(os.path.join(folder, file))))
    layout_ids = set()
    for _, res in libraries:
        if res:
            mend(res, macros, layout_ids)
    ids = os.path.join(lib_res, 'layout-ids', 'res')
    write(os.path.join(ids, 'values', 'ids.xml'), '<resources>\n%s</resources>\n'
          % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(layout_ids)))
    os.makedirs(gen, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
               '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
               '-S', os.path.join(root, 'src', 'main', 'res')]
    for _, res in libraries:
        if res:
            command += ['-S', res]
    command += ['-S', ids, '-I', framework, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(command, check=True)
    r_path = os.path.join(gen, *app_package.split('.'), 'R.java')
    app_r = read(r_path).replace('public static final class', 'public static class')
    write(r_path, app_r)
    kinds = re.findall(r'public static class (\w+)', app_r)
    for package in sorted({p for p, _ in libraries} - {app_package}):
        write(os.path.join(gen, *package.split('.'), 'R.java'),
              'package %s;\n\npublic final class R {\n%s}\n' % (package, ''.join(
                  '    public static class %s extends %s.R.%s {}\n' % (k, app_package, k) for k in kinds)))


main()
