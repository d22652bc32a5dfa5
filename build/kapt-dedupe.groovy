// After the second kapt pass: drops from its output every class that the sources or the first pass
// already hold, then makes target/src-main and target/kapt-a the compile source roots.
def target = new File(project.build.directory)
def main = new File(target, 'src-main'), a = new File(target, 'kapt-a')
def gen = new File(target, 'generated-sources/kapt/compile')
if (gen.isDirectory()) {
    gen.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = gen.toPath().relativize(f.toPath()).toString()
        if (new File(main, rel).exists() || new File(a, rel).exists()) f.delete()
    }
}
project.compileSourceRoots.removeAll { it.startsWith(new File(target, 'kapt-src').path) || it == a.path }
project.addCompileSourceRoot(main.path)
project.addCompileSourceRoot(a.path)
project.addCompileSourceRoot(new File(target, 'generated-sources/r').path)
