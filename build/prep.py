#!/usr/bin/env python3
"""Build preparation, run by Maven in generate-sources (pom.xml, exec-maven-plugin).

1. Unzips the AARs that maven-dependency-plugin copied into target/aar-files/{main,test}: each into
   target/aars/<groupId.artifactId>/, and its classes.jar and libs/*.jar into target/classes (main) or
   target/test-classes (the AARs only tests bring). Maven puts no AAR on a class path. Kotlin module
   files (META-INF/*.kotlin_module) come along, so kotlinc finds the libraries' top-level functions.
2. Copies each AAR's res/ into target/aar-res/<name>/ with the rewrites that Debian's aapt v1 needs.
3. Runs aapt: R.java for the app and every library package into target/generated-sources/r, and the
   resource package target/resources.ap_ that Robolectric loads.
4. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
5. Links every source of src/main/java that is not listed in build/out-of-build.txt into target/app-src,
   the source root that kotlinc and javac compile.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
PKG = "jp.brinefen.app"
# Packages that the code imports R from; aapt makes the same R in each.
R_PACKAGES = ["app", "res", "app.res", "app.res2"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aar_order(pom):
    """groupId.artifactId of each AAR in pom order (dependents first)."""
    text = open(pom, encoding="utf-8").read()
    out = []
    for dep in re.findall(r"<dependency>(.*?)</dependency>", text, re.S):
        if "<type>aar</type>" in dep:
            g = re.search(r"<groupId>(.*?)</groupId>", dep).group(1)
            a = re.search(r"<artifactId>(.*?)</artifactId>", dep).group(1)
            out.append(g + "." + a)
    return out


def unzip_aars():
    stamp = os.path.join(T, "aars", ".stamp")
    files = {}
    for scope in ("main", "test"):
        d = os.path.join(T, "aar-files", scope)
        for f in sorted(os.listdir(d)) if os.path.isdir(d) else []:
            if f.endswith(".aar"):
                files.setdefault(f[:-4], (scope, os.path.join(d, f)))
    key = "\n".join("%s %s %d" % (n, s, os.path.getsize(p)) for n, (s, p) in sorted(files.items()))
    key += "\n" + hashlib.sha1(open(__file__, "rb").read()).hexdigest()
    if os.path.exists(stamp) and open(stamp).read() == key:
        return
    for name, (scope, path) in files.items():
        dest = os.path.join(T, "aars", name)
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(path) as z:
            z.extractall(dest)
        classes = os.path.join(T, "classes" if scope == "main" else "test-classes")
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for m in z.namelist():
                        if not m.startswith("META-INF/") or m.startswith("META-INF/services/") or m.endswith(".kotlin_module"):
                            z.extract(m, classes)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").write(key)


def rewrite_res(name):
    """aapt v1 rewrites: @id before its declaration, duplicate attrs in a styleable, a format given
    again to a framework attr, and <id> tags."""
    src = os.path.join(T, "aars", name, "res")
    dest = os.path.join(T, "aar-res", name)
    if not os.path.isdir(src):
        return None
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(src, dest)
    for folder in os.listdir(dest):
        for f in os.listdir(os.path.join(dest, folder)):
            p = os.path.join(dest, folder, f)
            if not f.endswith(".xml"):
                continue
            s = open(p, encoding="utf-8").read()
            o = s
            if folder.startswith("values"):
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'(<attr\b[^>]*name="android:[^"]+")\s+format="[^"]*"', r"\1", s)
                s = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", s)

                def dedupe(m):
                    seen, lines = set(), []
                    for line in m.group(0).split("\n"):
                        a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                        if a and a.group(1) in seen:
                            continue
                        if a:
                            seen.add(a.group(1))
                        lines.append(line)
                    return "\n".join(lines)
                s = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, s, flags=re.S)
            else:
                s = re.sub(r'"@id/', '"@+id/', s)
            if s != o:
                open(p, "w", encoding="utf-8").write(s)
    return dest


def aar_package(name):
    m = os.path.join(T, "aars", name, "AndroidManifest.xml")
    if not os.path.exists(m):
        return None
    found = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read())
    return found.group(1) if found else None


def run_aapt(order):
    res_dirs, packages = [], []
    for name in order:
        if not os.path.isdir(os.path.join(T, "aars", name)):
            continue
        d = rewrite_res(name)
        if d:
            res_dirs.append(d)
        rtxt = os.path.join(T, "aars", name, "R.txt")
        pkg = aar_package(name)
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and pkg not in packages:
            packages.append(pkg)
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    # aapt v1 knows the attribute values of API 29 only: "microphone" (API 30) is left out of its copy.
    os.makedirs(os.path.join(T, "aapt"), exist_ok=True)
    manifest = os.path.join(T, "aapt", "AndroidManifest.xml")
    text = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    open(manifest, "w", encoding="utf-8").write(text.replace("phoneCall|microphone", "phoneCall"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets, "-0", "tflite"]  # models are memory-mapped (openFd): stored uncompressed
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(T, "resources.ap_"),
            "--extra-packages", ":".join(R_PACKAGES + packages)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PKG)


def link_sources():
    listed = set()
    for line in open(os.path.join(ROOT, "build", "out-of-build.txt"), encoding="utf-8"):
        line = line.strip()
        if line and not line.startswith("#"):
            listed.add(line)
    dest = os.path.join(T, "app-src")
    shutil.rmtree(dest, ignore_errors=True)
    src = os.path.join(ROOT, "src", "main", "java")
    for dirpath, _, names in os.walk(src):
        for n in names:
            p = os.path.join(dirpath, n)
            rel = os.path.relpath(p, ROOT)
            if rel in listed or not (n.endswith(".java") or n.endswith(".kt")):
                continue
            out = os.path.join(dest, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            os.symlink(p, out)


if __name__ == "__main__":
    pom = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "pom.xml")
    unzip_aars()
    run_aapt(aar_order(pom))
    test_config()
    link_sources()
