// Between the two kapt passes: the first pass's output moves to target/kapt-a, less the classes the
// sources already hold (the shipped one is compiled); the second pass reads target/kapt-src-b and it.
def target = new File(project.build.directory)
def main = new File(target, 'src-main')
def gen = new File(target, 'generated-sources/kapt/compile')
def a = new File(target, 'kapt-a')
ant.delete(dir: a, quiet: true)
a.mkdirs()
if (gen.isDirectory()) {
    gen.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = gen.toPath().relativize(f.toPath()).toString()
        if (!new File(main, rel).exists()) {
            def dest = new File(a, rel)
            dest.parentFile.mkdirs()
            dest.bytes = f.bytes
        }
    }
    ant.delete(dir: gen, quiet: true)
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(new File(target, 'kapt-src-b').path)
project.addCompileSourceRoot(a.path)
