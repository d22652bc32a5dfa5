// Resolves the Android (AAR) dependencies listed in android-deps.txt the way Gradle would
// (highest version per group:artifact, aligned groups), unpacks each AAR under target/aar and
// puts its classes on the project's classpath. Writes target/aar/index.tsv for build/aapt.groovy.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion

def base = project.basedir
def out = new File(project.build.directory, 'aar')
out.mkdirs()
RepositorySystem system = session.container.lookup(RepositorySystem)
def repoSession = new DefaultRepositorySystemSession(session.repositorySession)
repoSession.dependencyGraphTransformer = null
def repos = project.remoteProjectRepositories
def newer = { String a, String b -> new ComparableVersion(a) > new ComparableVersion(b) }

def roots = new File(base, 'android-deps.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }.collect {
    def p = it.split(':'); [g: p[0], a: p[1], v: p[2], scope: p.length > 3 ? p[3] : 'compile']
}
def alignedGroups = (project.properties['android.aligned.groups'] ?: '').split(',')*.trim().findAll { it }
Map<String, String> versions = [:]
Map<String, String> scopes = [:]
roots.each { versions["${it.g}:${it.a}"] = it.v; scopes["${it.g}:${it.a}"] = it.scope }
def extraRoots = [:]
for (round in 1..6) {
    def seen = [:]
    def walk
    walk = { node, String scope ->
        def art = node.artifact
        if (art != null) {
            def ga = "${art.groupId}:${art.artifactId}"
            def v = art.baseVersion
            if (v && v != 'unspecified' && (!seen[ga] || newer(v, seen[ga]))) seen[ga] = v
            if (scopes[ga] != 'compile') scopes[ga] = scope
        }
        node.children.each { walk(it, scope) }
    }
    (roots + extraRoots.values()).each { r ->
        def req = new CollectRequest(new Dependency(new DefaultArtifact(r.g, r.a, 'pom', r.v), 'compile'), repos)
        def res
        try {
            res = system.collectDependencies(repoSession, req)
        } catch (org.eclipse.aether.collection.DependencyCollectionException e) {
            // Old versions that the registry lacks: the newer ones found elsewhere win anyway.
            res = e.result
            res.exceptions.each { log.debug("aar.groovy: ${it.message}") }
        }
        walk(res.root, r.scope)
    }
    seen.each { ga, v -> if (!versions[ga] || newer(v, versions[ga])) versions[ga] = v }
    boolean changed = false
    alignedGroups.each { grp ->
        def members = versions.findAll { ga, v -> ga.split(':')[0] == grp }
        if (!members) return
        def top = members.values().inject { a, b -> newer(b, a) ? b : a }
        members.each { ga, v ->
            if (v != top) {
                versions[ga] = top
                def p = ga.split(':')
                if (!extraRoots[ga] || extraRoots[ga].v != top) {
                    extraRoots[ga] = [g: p[0], a: p[1], v: top, scope: scopes[ga] ?: 'compile']
                    changed = true
                }
            }
        }
    }
    if (!changed) break
}

// JVM artifacts that Maven resolved from the pom: highest version wins against the Android graph.
def existing = [:]
project.artifacts.each { existing["${it.groupId}:${it.artifactId}"] = it }
def result = new LinkedHashSet()
def index = new StringBuilder()
def resolved = new StringBuilder()
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def unpack = { String g, String a, String v, File file ->
    def dir = new File(out, "${g}/${a}-${v}")
    if (!new File(dir, '.done').exists()) {
        ant.unzip(src: file, dest: dir, overwrite: true)
        new File(dir, '.done').text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) ant.jar(destfile: classes, whenmanifestonly: 'create') {}
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = manifest.exists() ? ((manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : '' }) : ''
    def res = new File(dir, 'res')
    def rtxt = new File(dir, 'R.txt')
    index << "${g}:${a}:${v}\t${pkg}\t${res.isDirectory() ? res : ''}\t${rtxt.exists() ? rtxt : ''}\n"
    def jars = [classes]
    def libsDir = new File(dir, 'libs')
    if (libsDir.isDirectory()) libsDir.eachFileMatch(~/.*\.jar/) { jars << it }
    jars
}
def addArtifact = { String g, String a, String v, String scope, File f, String classifier ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, handler)
    art.file = f
    art.resolved = true
    result << art
}
versions.each { ga, v ->
    def p = ga.split(':')
    def scope = scopes[ga] ?: 'compile'
    def prior = existing[ga]
    if (prior != null && !newer(v, prior.version)) {
        if (scope == 'compile' && prior.scope == 'test') prior.scope = 'compile'
        return
    }
    existing.remove(ga)
    File file = null
    String ext = null
    for (e in ['aar', 'jar']) {
        try {
            file = system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(p[0], p[1], e, v), repos, null)).artifact.file
            ext = e
            break
        } catch (Exception ignored) {
        }
    }
    if (file == null) {
        log.warn("aar.groovy: no aar or jar for ${ga}:${v} (pom only), skipped")
        return
    }
    resolved << "${ga}:${v}:${ext}:${scope}\n"
    if (ext == 'aar') {
        unpack(p[0], p[1], v, file).eachWithIndex { File j, int i -> addArtifact(p[0], p[1], v, scope, j, i == 0 ? null : j.name - '.jar') }
    } else {
        addArtifact(p[0], p[1], v, scope, file, null)
    }
}
existing.values().each { art ->
    if (art.type == 'aar' || art.file?.name?.endsWith('.aar')) {
        unpack(art.groupId, art.artifactId, art.version, art.file).eachWithIndex { File j, int i ->
            addArtifact(art.groupId, art.artifactId, art.version, art.scope, j, i == 0 ? null : j.name - '.jar')
        }
    } else {
        result << art
    }
}
new File(out, 'index.tsv').text = index.toString()
new File(out, 'resolved.txt').text = resolved.toString()
project.resolvedArtifacts = result
log.info("aar.groovy: ${result.size()} artifacts on the classpath")
