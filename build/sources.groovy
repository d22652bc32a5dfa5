// Lays out the main sources: src/main/java and stubs/ (its backend/ aside) are copied to
// target/src-main, less the files that the pom's build.excluded list leaves out. target/kapt-src
// (first kapt pass: Hilt entry points, Room) is the same tree less the shipped classes that those
// processors make again; target/kapt-src-b (second pass: Dagger) less the shipped @Provides
// factories that Dagger makes again. The copies made again are dropped afterwards.
def base = project.basedir
def target = new File(project.build.directory)
def excluded = (project.properties['build.excluded'] ?: '').readLines()*.trim()
        .findAll { it && !it.startsWith('#') }.collect { it.split(/\s+/)[0] }
def regenerated = ~/.*(_GeneratedInjector|_Impl)\.java$/
def regeneratedB = ~/.*Module_\w+Factory\.java$/
def main = new File(target, 'src-main'), kapt = new File(target, 'kapt-src'), kaptB = new File(target, 'kapt-src-b')
[main, kapt, kaptB].each { ant.delete(dir: it, quiet: true); it.mkdirs() }
def roots = [new File(base, 'src/main/java'), new File(base, 'stubs')]
roots.each { root ->
    if (!root.isDirectory()) return
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = root.toPath().relativize(f.toPath()).toString()
        if (root.name == 'stubs' && rel.startsWith('backend/')) return
        if (!(rel ==~ /.*\.(kt|java)$/)) return
        if (excluded.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
        def dest = new File(main, rel)
        dest.parentFile.mkdirs()
        dest.bytes = f.bytes
        [[kapt, regenerated], [kaptB, regeneratedB]].each { dir, skip ->
            if (rel ==~ skip) return
            def k = new File(dir, rel)
            k.parentFile.mkdirs()
            k.bytes = f.bytes
        }
    }
}
// kapt compiles every compile source root: give it the tree without the regenerated classes.
project.compileSourceRoots.clear()
project.addCompileSourceRoot(kapt.path)
