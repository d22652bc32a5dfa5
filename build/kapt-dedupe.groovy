// Drops from the annotation processors' output every class that the sources already hold (the
// shipped one is compiled), then puts target/src-main back as the compile source root.
def target = new File(project.build.directory)
def main = new File(target, 'src-main')
def shipped = [] as Set
main.eachFileRecurse(groovy.io.FileType.FILES) { shipped << main.toPath().relativize(it.toPath()).toString().replaceAll(/\.(kt|java)$/, '') }
def gen = new File(target, 'generated-sources/kapt/compile')
if (gen.isDirectory()) {
    gen.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = gen.toPath().relativize(f.toPath()).toString().replaceAll(/\.java$/, '')
        if (rel in shipped) { log.info("kapt-dedupe: shipped ${rel} kept"); f.delete() }
    }
}
project.compileSourceRoots.remove(new File(target, 'kapt-src').path)
project.addCompileSourceRoot(main.path)
