// Packages src/main/res with the libraries' res (from target/aar/index.tsv) by Debian's aapt v1,
// keeping the ids of the hand-written R classes (values/public.xml), writes each library's R class
// against the packaged table, and tells Robolectric where the package is.
def base = project.basedir
def target = new File(project.build.directory)
def work = new File(target, 'aapt')
def framework = '/usr/share/android-framework-res/framework-res.apk'
ant.delete(dir: work, quiet: true)
work.mkdirs()

def run = { List<String> cmd ->
    def p = cmd.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    p.consumeProcessOutput(out, err)
    int rc = p.waitFor()
    if (rc != 0) throw new IllegalStateException("${cmd[0..1].join(' ')} failed:\n${err}\n${out}".take(20000))
    out.toString()
}

// Framework attributes that aapt v1 (API 29) knows.
def known = [] as Set
run(['aapt', 'dump', 'resources', framework]).eachLine { l ->
    def m = l =~ /spec resource 0x01\w+ android:attr\/(\w+)/
    if (m.find()) known << m.group(1)
}

// 1. Library res, rewritten only where aapt v1 can't read them.
def libs = new File(target, 'aar/index.tsv').readLines().collect { it.split('\t', -1) }
def resDirs = []
def filtered = new StringBuilder()
libs.eachWithIndex { cols, i ->
    if (!cols[2]) return
    def src = new File(cols[2])
    if (!src.isDirectory() || !src.list()) return
    def dest = new File(work, String.format('lib-res/%03d', i))
    def macros = [:]
    src.eachDirRecurse { d -> d.eachFileMatch(~/.*\.xml/) { f ->
        (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    } }
    src.eachDir { d ->
        def v = d.name =~ /-v(\d+)/
        if (v.find() && v.group(1).toInteger() >= 30) { filtered << "${cols[0]} dropped ${d.name}\n"; return }
        d.eachFile { f ->
            def out = new File(dest, "${d.name}/${f.name}")
            out.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
            def t = f.text, o = t
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
            macros.each { k, val -> t = t.replace("@macro/${k}<", "${val}<").replace("\"@macro/${k}\"", "\"${val}\"") }
            t = t.replaceAll(/<attr format="[^"]*" name="(android:\w+)"\s*\/>/, '<attr name="$1"/>')
            t = t.replaceAll(/<attr name="(android:\w+)" format="[^"]*"\s*\/>/, '<attr name="$1"/>')
            t = t.replaceAll(/\s*<attr name="android:(\w+)"\s*\/>/) { all, n -> n in known ? all : '' }
            t = t.replaceAll(/<dimen name="([^"]+)">([\d.]+%p?)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            if (!d.name.startsWith('values')) t = t.replace('"@id/', '"@+id/')
            if (t != o) filtered << "${cols[0]} rewrote ${d.name}/${f.name}\n"
            out.text = t
        }
    }
    resDirs << dest.path
}
new File(work, 'filtered.txt').text = filtered.toString()

// 2. The app's res and the ids that the hand-written R classes pin.
def appRes = new File(work, 'app-res')
def srcRes = new File(base, 'src/main/res')
if (srcRes.isDirectory()) ant.copy(todir: appRes) { fileset(dir: srcRes) }
new File(appRes, 'values').mkdirs()
def pinned = [:]   // "type/name" -> id
def rFiles = []
[new File(base, 'src/main/java'), new File(base, 'stubs')].each { root ->
    if (root.isDirectory()) root.eachFileRecurse(groovy.io.FileType.FILES) { if (it.name == 'R.java') rFiles << it }
}
rFiles.each { f ->
    (f.text =~ /(?s)static final class (\w+) \{(.*?)\n\s*\}/).each { all, type, body ->
        if (type == 'styleable') return
        (body =~ /static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);/).each { a, name, v ->
            pinned[type + "/" + name] = v.startsWith('0x') ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v)
        }
    }
}
// Names with dots (styles) are written with underscores in R: map them back through the values XML.
def dotted = [:]
appRes.eachDirRecurse { d -> d.eachFileMatch(~/.*\.xml/) { f ->
    (f.text =~ /<(style|string) name="([^"]+\.[^"]+)"/).each { dotted[it[1] + "/" + it[2].replace('.', '_')] = it[2] }
} }

def aapt = { List<String> extra ->
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '-M', new File(base, 'src/main/AndroidManifest.xml').path,
               '-I', framework, '--min-sdk-version', '24', '--target-sdk-version', '34', '-S', appRes.path]
    resDirs.each { cmd += ['-S', it] }
    run(cmd + extra)
}
def pass1 = new File(work, 'pass1')
pass1.mkdirs()
aapt(['-m', '-J', pass1.path, '--output-text-symbols', pass1.path])
def present = [] as Set
new File(pass1, 'R.txt').eachLine { l -> def p = l.split(' '); if (p[1] != 'styleable') present << (p[1] + "/" + p[2]) }
def pub = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
def missing = []
pinned.each { key, id ->
    if (!(key in present)) { missing << key; return }
    def (type, name) = key.split('/')
    def real = dotted[key] ?: name
    if (type == 'id') pub << "  <item type=\"id\" name=\"${real}\"/>\n"
    pub << "  <public type=\"${type}\" name=\"${real}\" id=\"0x${Long.toHexString(id)}\"/>\n"
}
pub << '</resources>\n'
new File(appRes, 'values/public.xml').text = pub.toString()
if (missing) log.warn("aapt.groovy: pinned in R.java but not in res/: ${missing.sort().join(', ')}")

def gen = new File(work, 'gen')
gen.mkdirs()
aapt(['-m', '-J', gen.path, '--output-text-symbols', work.path, '-F', new File(work, 'resources.ap_').path])

// 3. Check the pinned ids, then write the libraries' R classes from their own R.txt.
def merged = [:]
new File(work, 'R.txt').eachLine { l ->
    def p = l.split(' ', 4)
    if (p[1] != 'styleable') merged[p[1] + "/" + p[2]] = Long.decode(p[3]) as long
}
def wrong = pinned.findAll { k, v -> merged.containsKey(k) && merged[k] != v }
if (wrong) throw new IllegalStateException("aapt.groovy: ids moved: ${wrong.collect { k, v -> "$k ${merged[k]} != $v" }}")
def rOut = new File(target, 'generated-sources/r')
ant.delete(dir: rOut, quiet: true)
def appPkgs = rFiles.collect { (it.text =~ /package ([\w.]+);/)[0][1] } as Set
def done = [] as Set
libs.each { cols ->
    def pkg = cols[1]
    if (!pkg || !cols[3] || pkg in appPkgs || !done.add(pkg)) return
    def types = new TreeMap<String, StringBuilder>()
    def lines = new File(cols[3]).readLines().collect { it.split(' ', 4) }
    def attrIds = [:]
    lines.each { p -> if (p[1] == 'attr') attrIds[p[2]] = merged["attr/" + p[2]] }
    lines.eachWithIndex { p, li ->
        def (kind, type, name, value) = p
        def sb = types.computeIfAbsent(type) { new StringBuilder() }
        if (type != 'styleable') {
            def id = merged[type + "/" + name]
            if (id == null) log.warn("aapt.groovy: ${pkg} ${type}/${name} is not packaged")
            sb << "    public static int ${name} = 0x${Long.toHexString(id ?: 0L)};\n"
        } else if (kind == 'int[]') {
            // Children follow their array: the library's own attrs take the merged ids, android:* ones keep theirs.
            def children = []
            for (int j = li + 1; j < lines.size() && lines[j][0] == 'int' && lines[j][1] == 'styleable'; j++) children << lines[j]
            def old = value.replaceAll(/[{}\s]/, '').split(',').findAll { it }.collect { Long.decode(it) as long }
            def entries = children.collect { c ->
                def attr = c[2].substring(name.length() + 1)
                int idx = c[3].toInteger()
                long id = attr.startsWith('android_') ? old[idx] : (attrIds[attr] ?: merged["attr/" + attr] ?: old[idx])
                [attr: attr, id: id]
            }.sort { it.id }
            sb << "    public static int[] ${name} = { ${entries.collect { '0x' + Long.toHexString(it.id) }.join(', ')} };\n"
            entries.eachWithIndex { e, i -> sb << "    public static int ${name}_${e.attr} = ${i};\n" }
        }
    }
    def file = new File(rOut, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.withWriter { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        types.each { type, body -> w << "  public static final class ${type} {\n${body}  }\n" }
        w << "}\n"
    }
}

// 4. Robolectric reads the package from the test classpath.
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${new File(work, 'resources.ap_').path}
android_custom_package=com.peltavio.ai
"""
log.info("aapt.groovy: ${resDirs.size()} library res dirs, ${pinned.size()} pinned ids, ${done.size()} library R classes")
