#!/usr/bin/env python3
"""Staged build: finds the largest set of Java files under src/main/java and stubs/ that compiles on its own
(every file it references is in it), and writes that set into the pom's compiler <includes>.
Run from the project root after `mvn compile` (needs target/classes and target/generated-sources/aapt):
    python3 build/stage.py            # compute and rewrite pom.xml
    python3 build/stage.py --dry      # only print the counts
    python3 build/stage.py --skip stubs/backend   # leave files under a path out this time
"""
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs']
GEN = 'target/generated-sources/aapt'


def classpath():
    out = os.path.join(tempfile.gettempdir(), 'stage-cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + out,
                    '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def main():
    cp = 'target/aar-classes:' + classpath()
    files = [os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
    gen = [os.path.join(d, f) for d, _, fs in os.walk(GEN) for f in fs if f.endswith('.java')]
    skip = [a for i, a in enumerate(sys.argv) if i and sys.argv[i - 1] == '--skip']
    readme = open('README.md').read().split('## First-commit files left out of the build')[1]
    skip += re.findall(r'^- `(src/main/java/[^`]+\.java)`', readme, re.M)
    cand = {f for f in files if not any(f.startswith(p) for p in skip)}
    with tempfile.TemporaryDirectory() as tmp:
        while cand:
            with open(os.path.join(tmp, 'files'), 'w') as fl:
                fl.write('\n'.join(sorted(cand) + gen))
            r = subprocess.run(['javac', '-d', os.path.join(tmp, 'out'), '-proc:none', '-nowarn', '-implicit:none',
                                '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-cp', cp, '@' + os.path.join(tmp, 'files')],
                               capture_output=True, text=True)
            bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M)}
            if r.returncode == 0:
                break
            if not bad & cand:
                sys.exit('javac failed outside the candidates:\n' + (r.stdout + r.stderr)[-3000:])
            cand -= bad
            print(f'dropped {len(bad)}, {len(cand)} left', file=sys.stderr)
    rel = sorted(re.sub(r'^(src/main/java|stubs)/', '', f) for f in cand)
    n_src = sum(f.startswith('src/') for f in cand)
    print(f'in the build: {n_src} files of src/main/java, {len(cand) - n_src} of stubs/')
    if '--dry' in sys.argv:
        return
    pom = open('pom.xml').read()
    lines = ''.join(f'            <include>{p}</include>\n' for p in rel)
    pom = re.sub(r'(<!-- STAGED-INCLUDES -->\n).*?(          </includes>)', lambda m: m.group(1) + lines + m.group(2),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)


if __name__ == '__main__':
    main()
