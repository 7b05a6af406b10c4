#!/usr/bin/env python3
"""Links src/main/res with the AARs' res/ through Debian's aapt (version 1) and writes the R classes.

Run by the Maven build (generate-sources), after the AARs are copied into target/aar-files and the sources
that are in the build into target/in-build. Unpacks the AARs (classes into target/classes), then writes:
  target/resources.ap_                      the linked resources, for Robolectric
  target/generated-sources/r/**/R.java      one R per package: the app's packages that the code in the
                                            build uses (all resources), each AAR's package (its R.txt)
  target/generated-test-resources/robolectric/com/android/tools/test_config.properties
Packages whose R.java stands in src/main/java keep it: their numbers are pinned by res/values/public*.xml.
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
AARS, INBUILD = os.path.join(T, 'aars'), os.path.join(T, 'in-build')
GEN = os.path.join(T, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
RES, ASSETS = os.path.join(ROOT, 'src', 'main', 'res'), os.path.join(ROOT, 'src', 'main', 'assets')
APP_PACKAGE = 'com.ralbenor.nstream'
MAX_API = 29  # the API level of Debian's framework-res.apk
# Resource files of the AARs that need attributes newer than MAX_API or that aapt 1 refuses.
SKIP = re.compile(r'-v(\d+)(-|$)')


def unpack_aars():
    """Each AAR into target/aars/<name>, its classes.jar and libs/*.jar into target/aar-classes; that is
    copied afresh into target/classes (the class path) at every build, so no class of an earlier compile
    stays there."""
    import zipfile
    src, lib_classes = os.path.join(T, 'aar-files'), os.path.join(T, 'aar-classes')
    classes = os.path.join(T, 'classes')
    stamp = os.path.join(AARS, '.unpacked')
    files = sorted(f for f in os.listdir(src) if f.endswith('.aar'))
    if os.path.isfile(stamp) and os.path.isdir(lib_classes) and open(stamp).read() == '\n'.join(files):
        shutil.rmtree(classes, ignore_errors=True)
        shutil.copytree(lib_classes, classes)
        return
    shutil.rmtree(AARS, ignore_errors=True)
    shutil.rmtree(lib_classes, ignore_errors=True)
    for f in files:
        d = os.path.join(AARS, f[:-4])
        with zipfile.ZipFile(os.path.join(src, f)) as z:
            z.extractall(d)
            for jar in (n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))):
                with zipfile.ZipFile(os.path.join(d, jar)) as j:
                    j.extractall(lib_classes, [n for n in j.namelist() if not re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n)])
    open(stamp, 'w').write('\n'.join(files))
    shutil.rmtree(classes, ignore_errors=True)
    shutil.copytree(lib_classes, classes)


_FRAMEWORK_ATTRS = None


def framework_attrs():
    global _FRAMEWORK_ATTRS
    if _FRAMEWORK_ATTRS is None:
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        _FRAMEWORK_ATTRS = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', dump))
    return _FRAMEWORK_ATTRS


def old_syntax(path):
    """Rewrites what aapt 1 refuses in an AAR's values: `<id name=.../>` becomes `<item type="id" .../>`,
    an attribute named twice in one declare-styleable is kept once, and an id that a layout names before
    the view that declares it (`@id/x` before `@+id/x`) is declared where it is first named; a dimension in
    percent is written as a fraction item."""
    if not path.endswith('.xml'):
        return
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name=', '<item type="id" name=', text).replace('"@id/', '"@+id/')
    known = framework_attrs()
    # attributes of newer Android versions: left out of styleables and styles, and off the views
    new = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else '', new)
    new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: m.group(0) if m.group(1) in known else '', new)
    new = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known or m.group(1) == 'xmlns' else '', new)
    new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)

    def once(m):
        seen, lines = set(), []
        for line in m.group(0).split('\n'):
            line = re.sub(r'(<attr) format="[^"]*" (name="android:)', r'\1 \2', line)
            a = re.match(r'\s*<attr name="([^"]+)"\s*/>\s*$', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            lines.append(line)
        return '\n'.join(lines)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', once, new, flags=re.S)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def aar_res_dirs():
    """Copies each AAR's res/ without the folders for API levels above MAX_API; returns (package, dir, R.txt)."""
    out = []
    filtered = os.path.join(T, 'aar-res')
    shutil.rmtree(filtered, ignore_errors=True)
    for name in sorted(os.listdir(AARS)):
        d = os.path.join(AARS, name)
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        res, dest = os.path.join(d, 'res'), None
        if os.path.isdir(res) and os.listdir(res):
            dest = os.path.join(filtered, name)
            for sub in os.listdir(res):
                m = SKIP.search(sub)
                if m and int(m.group(1)) > MAX_API:
                    continue
                shutil.copytree(os.path.join(res, sub), os.path.join(dest, sub))
                for f in os.listdir(os.path.join(dest, sub)):
                    old_syntax(os.path.join(dest, sub, f))
        rtxt = os.path.join(d, 'R.txt')
        out.append((package, dest, rtxt if os.path.isfile(rtxt) else None))
    return out


def app_r_packages():
    """The packages whose R the code in the build names (`import x.R`, x.R.type, or a bare R. in package x),
    those whose R.java is in the tree, and the symbols that the code and the tests name."""
    found, own, used = set(), set(), set()
    tests = os.path.join(ROOT, 'src', 'test', 'java')
    for dirpath, _, files in [w for d in (INBUILD, tests) for w in os.walk(d)]:
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            text = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
            pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            pkg = pkg.group(1) if pkg else ''
            if f == 'R.java':
                own.add(pkg)
                continue
            used.update(re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', text))
            used.update(re.findall(r'[\w.]\.R\.(\w+)\.(\w+)', text))
            if dirpath.startswith(tests):
                continue
            found.update(re.findall(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$', text, re.M))
            found.update(m for m in re.findall(r'\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.[a-z]', text) if not m.startswith(('android.', 'import ')))
            if re.search(r'(?<![\w.])R\.(string|id|layout|drawable|color|dimen|style|attr|styleable|menu|navigation|raw|array|integer|bool|font|anim|xml|plurals|mipmap|animator)\b', text) \
                    and not re.search(r'^\s*import\s+[\w.]+\.R\s*;?\s*$', text, re.M):
                found.add(pkg)
    return found - own, own, used


def parse_r(path):
    """(type, name) -> the Java text of that field's value, from aapt's R.java."""
    values, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int(\[\])? (\w+)\s*=\s*(.*);\s*$', line)
        if m and kind:
            values[(kind, m.group(2))] = m.group(3)
    # array initialisers of styleables may run over several lines
    text = open(path, encoding='utf-8').read()
    for m in re.finditer(r'public static final int\[\] (\w+)\s*=\s*(\{.*?\});', text, re.S):
        values[('styleable', m.group(1))] = ' '.join(m.group(2).split())
    return values


# Attributes of newer Android versions that the AARs' code reads through their styleables. aapt 1 links
# without them; Robolectric's framework has them, so they are put back into the styleables' arrays.
NEWER_ATTRS = {'lStar': 0x01010647}


def newer_attrs_in_styleables(rtxt, values):
    """Puts the attributes of NEWER_ATTRS that an AAR's R.txt names back into its styleables (arrays kept
    sorted, the indexes of the other attributes moved along)."""
    name, entries = None, []

    def finish():
        missing = [(e, NEWER_ATTRS[e[len(name) + 9:]]) for e in entries if e.startswith(name + '_android_')
                   and e[len(name) + 9:] in NEWER_ATTRS and ('styleable', e) not in values]
        if not missing or ('styleable', name) not in values:
            return
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', values[('styleable', name)])]
        by_entry = {e: ids[int(values[('styleable', e)])] for e in entries if ('styleable', e) in values}
        by_entry.update(missing)
        ids = sorted(set(ids) | {i for _, i in missing})
        values[('styleable', name)] = '{ %s }' % ', '.join('0x%08x' % i for i in ids)
        for e, i in by_entry.items():
            values[('styleable', e)] = str(ids.index(i))

    for line in open(rtxt, encoding='utf-8'):
        parts = line.split()
        if len(parts) >= 3 and parts[1] == 'styleable':
            if parts[0] == 'int[]':
                if name:
                    finish()
                name, entries = parts[2], []
            else:
                entries.append(parts[2])
    if name:
        finish()


def write_r(package, body):
    d = os.path.join(GEN, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('/* Written by build/resources.py from the aapt link. */\npackage %s;\n\n%s' % (package, body))


def library_r(rtxt, values):
    """An AAR's R: the symbols its R.txt lists, with the numbers of this link."""
    kinds = {}
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 3:
            continue
        kind, name = parts[1], parts[2]
        v = values.get((kind, name))
        if v is None:
            continue
        kinds.setdefault(kind, []).append('    public static %s %s = %s;' % ('final int[]' if v.startswith('{') else 'final int', name, v))
    body = 'public final class R {\n'
    for kind, fields in sorted(kinds.items()):
        body += '  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(fields))
    return body + '}\n'


def app_res():
    """src/main/res as aapt 1 takes it: it has no navigation type, so the nav graphs are linked as xml
    resources (`@navigation/x` read as `@xml/x`) and named R.navigation.x again in the R classes."""
    staged = os.path.join(T, 'res-app')
    shutil.rmtree(staged, ignore_errors=True)
    shutil.copytree(RES, staged)
    graphs = []
    for sub in [d for d in os.listdir(staged) if d == 'navigation' or d.startswith('navigation-')]:
        dest = os.path.join(staged, 'xml' + sub[len('navigation'):])
        os.makedirs(dest, exist_ok=True)
        for f in os.listdir(os.path.join(staged, sub)):
            graphs.append(f.rsplit('.', 1)[0])
            shutil.move(os.path.join(staged, sub, f), os.path.join(dest, f))
        os.rmdir(os.path.join(staged, sub))
    for dirpath, _, files in os.walk(staged):
        for f in files:
            if f.endswith('.xml'):
                p = os.path.join(dirpath, f)
                text = open(p, encoding='utf-8').read()
                if '@navigation/' in text:
                    open(p, 'w', encoding='utf-8').write(text.replace('@navigation/', '@xml/'))
    return staged, graphs


def main():
    unpack_aars()
    libs = aar_res_dirs()
    res, graphs = app_res()
    shutil.rmtree(GEN, ignore_errors=True)
    main_gen = os.path.join(T, 'generated-sources', 'r-main')
    shutil.rmtree(main_gen, ignore_errors=True)
    os.makedirs(main_gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', main_gen, '--custom-package', APP_PACKAGE,
           '-F', os.path.join(T, 'resources.ap_'), '-S', res]
    for _, res, _ in libs:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    main_r = os.path.join(main_gen, *APP_PACKAGE.split('.'), 'R.java')
    values = parse_r(main_r)
    for g in graphs:
        values[('navigation', g)] = values[('xml', g)]
    for _, _, rtxt in libs:
        if rtxt:
            newer_attrs_in_styleables(rtxt, values)
    app, own, used = app_r_packages()
    # The app's R classes hold the symbols that the code in the build names (in any package): the whole
    # table copied into each of them would be too large to compile.
    symbols = os.path.join(T, 'app-r-symbols.txt')
    with open(symbols, 'w') as f:
        f.write(''.join('int %s %s\n' % (k, n)
                        for k, n in sorted(used)))
    for package in sorted(app | {APP_PACKAGE}):
        write_r(package, library_r(symbols, values))
    for package, _, rtxt in libs:
        if package in app or package in own or package == APP_PACKAGE:
            continue
        write_r(package, library_r(rtxt, values) if rtxt else library_r(symbols, values))
    conf = os.path.join(T, 'generated-test-resources', 'robolectric', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
                % (os.path.join(T, 'resources.ap_'), MANIFEST, ASSETS, APP_PACKAGE))
    print('resources.py: linked %d AARs; R for %d app packages' % (len(libs), len(app | {APP_PACKAGE})))


if __name__ == '__main__':
    main()
