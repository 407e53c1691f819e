#!/usr/bin/env python3
"""Finds the largest set of the project's source files that compiles, and the files left out.

Runs javac over every file under src/main/java (and the stand-ins in stubs/ that the app compiles against), drops the files that
have errors, and repeats until what is left compiles. Needs `mvn generate-sources` run once (R classes,
unpacked AARs).

  tools/compile-set.py                  print the files left out, with the errors that first kept each out
  tools/compile-set.py --write          also write that list into pom.xml (between the left-out markers)
  tools/compile-set.py --only PATTERN   print the reasons only for files whose path contains PATTERN
"""
import argparse, glob, os, re, subprocess, sys, tempfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(TOP, 'src/main/java')
ERR = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')


def classpath():
    cp = os.path.join(TOP, 'target/classpath.txt')
    if not os.path.exists(cp) or os.path.getmtime(cp) < os.path.getmtime(os.path.join(TOP, 'pom.xml')):
        subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=' + cp], cwd=TOP, check=True)
    return os.path.join(TOP, 'target/aar-classes') + ':' + open(cp).read().strip()


def sources():
    files = glob.glob(SRC + '/**/*.java', recursive=True)
    files = [f for f in files if not re.search(r'\.\d+\.java$', f)]
    fixed = glob.glob(TOP + '/target/generated-sources/r/**/*.java', recursive=True)
    for d in (TOP + '/stubs/gsyvideoplayer', TOP + '/stubs/calendarview', TOP + '/stubs/renderscript'):
        fixed += glob.glob(d + '/**/*.java', recursive=True)
    return sorted(files), fixed


def javac(files, cp, out):
    with tempfile.NamedTemporaryFile('w', suffix='.args', delete=False) as a:
        a.write('\n'.join('"%s"' % f for f in files))
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', out, '-proc:none', '--release', '8',
                        '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '@' + a.name], capture_output=True, text=True)
    os.unlink(a.name)
    errs = {}
    lines = r.stdout.splitlines() + r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = ERR.match(line)
        if m:
            detail = lines[i + 3].strip() if i + 3 < len(lines) and 'symbol:' in lines[i + 3] else ''
            errs.setdefault(m.group(1), []).append('%s: %s %s' % (m.group(2), m.group(3), detail))
    if r.returncode and not errs:
        sys.exit('javac failed without file errors:\n' + r.stderr[-3000:])
    return errs


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--write', action='store_true')
    ap.add_argument('--only')
    args = ap.parse_args()
    cp = classpath()
    files, fixed = sources()
    out = tempfile.mkdtemp(prefix='compile-set-')
    left, reasons, rnd = [], {}, 0
    included = list(files)
    while True:
        rnd += 1
        errs = javac(included + fixed, cp, out)
        bad = [f for f in errs if f in set(included)]
        broken_fixed = [f for f in errs if f not in set(included)]
        if broken_fixed:
            for f in broken_fixed:
                print('ERROR in a file that is always compiled:', f, *errs[f][:5], sep='\n  ')
            sys.exit(1)
        print('round %d: %d files, %d with errors' % (rnd, len(included), len(bad)), file=sys.stderr)
        if not bad:
            break
        for f in bad:
            reasons[f] = errs[f]
        left += bad
        included = [f for f in included if f not in set(bad)]
    left.sort()
    for f in left:
        rel = os.path.relpath(f, SRC)
        if args.only and args.only not in rel:
            continue
        print(rel)
        if args.only:
            for e in reasons[f]:
                print('    ' + e)
    print('%d of %d files compile, %d left out' % (len(included), len(files), len(left)), file=sys.stderr)
    if args.write:
        pom = open(os.path.join(TOP, 'pom.xml')).read()
        body = ''.join('            <exclude>%s</exclude>\n' % os.path.relpath(f, SRC) for f in left)
        pom = re.sub(r'(<!-- BEGIN left-out -->\n).*?(\s*<!-- END left-out -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
        open(os.path.join(TOP, 'pom.xml'), 'w').write(pom)


if __name__ == '__main__':
    main()
