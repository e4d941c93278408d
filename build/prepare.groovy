// Runs in `initialize` (gmavenplus): the Android steps that Maven has no plugin for.
//  1. kotlin-android-extensions, built for the shaded compiler, is remapped to com.intellij for kotlin-maven-plugin;
//  2. the AARs that maven-dependency-plugin copied are jetified (scwang90 refresh only), unpacked and their res patched for aapt 1;
//  3. Debian's aapt links src/main/res with the AARs' res: R.java for the app's and the AARs' packages, and target/resources.ap_;
//  4. Robolectric's test_config.properties;
//  5. the AARs' classes.jar join the project's resolved artifacts (compile and test class paths);
//  6. the sources to compile: src/main/java less build/excluded.txt (all of it with -Pwhole), copied to target/src-main.
import java.nio.file.*
import java.util.zip.*
import org.objectweb.asm.*
import org.objectweb.asm.commons.*

def base = project.basedir
def target = new File(project.build.directory)
def tools = new File(target, 'tools')

// 1. un-shade the android-extensions compiler plugin
def kaeIn = new File(tools, "kotlin-android-extensions-${project.properties['kotlin.version']}.jar")
def kaeOut = new File(tools, 'kotlin-android-extensions-unshaded.jar')
if (!kaeOut.exists() || kaeOut.lastModified() < kaeIn.lastModified()) {
    def remapper = new Remapper() {
        @Override String map(String key) { key.startsWith('org/jetbrains/kotlin/com/intellij/') ? key.substring('org/jetbrains/kotlin/'.length()) : null }
    }
    new ZipFile(kaeIn).withCloseable { zin ->
        new ZipOutputStream(new FileOutputStream(kaeOut)).withCloseable { zout ->
            zin.entries().each { e ->
                if (e.directory) return
                byte[] data = zin.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def cw = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(cw, remapper), 0)
                    data = cw.toByteArray()
                } else if (e.name.startsWith('META-INF/services/')) {
                    data = new String(data, 'UTF-8').replace('org.jetbrains.kotlin.com.intellij.', 'com.intellij.').getBytes('UTF-8')
                }
                zout.putNextEntry(new ZipEntry(e.name)); zout.write(data); zout.closeEntry()
            }
        }
    }
}

// 2. AARs: jetify, unpack, patch
def aarFiles = new File(target, 'aar-files')
def aarDir = new File(target, 'aar')
def jetDir = new File(target, 'aar-jetified'); jetDir.mkdirs()
def testAars = (project.properties['android.testAars'] ?: '').split(',') as Set
def unpacked = []
aarFiles.listFiles().findAll { it.name.endsWith('.aar') }.sort { it.name }.each { aar ->
    def name = aar.name[0..-5]
    def src = aar
    if (name.startsWith('refresh-')) {   // scwang90 SmartRefreshLayout names android.support.*
        src = new File(jetDir, aar.name)
        if (!src.exists() || src.lastModified() < aar.lastModified()) {
            def cfg = com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig()
            def companion = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null)
            def jet = companion.createProcessor3(cfg, false, false, true, false, true, (String) null)
            jet.transform2([new com.android.tools.build.jetifier.processor.FileMapping(aar, src)] as Set, true, false)
        }
    }
    def out = new File(aarDir, name)
    def stamp = new File(out, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < src.lastModified()) {
        out.deleteDir(); out.mkdirs()
        new ZipFile(src).withCloseable { z ->
            z.entries().each { e ->
                def f = new File(out, e.name)
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                f.withOutputStream { it << z.getInputStream(e) }
            }
        }
        def res = new File(out, 'res')
        if (res.exists()) res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.getText('UTF-8'), o = t
            t = t.replaceAll(/<id (name="[^"]*")\s*\/>/, '<item type="id" $1/>')
            t = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]*")/, '<attr $1')
            t = t.replaceAll(/<attr (name="android:[^"]*") format="[^"]*"/, '<attr $1')
            if (f.parentFile.name.startsWith('layout')) t = t.replaceAll(/"@id\//, '"@+id/')
            if (t != o) f.setText(t, 'UTF-8')
        }
        stamp.text = ''
    }
    def pkg = (new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    unpacked << [name: name, dir: out, pkg: pkg]
}

// 3. aapt
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir(); rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', rDir.path,
           '-M', new File(base, 'src/main/AndroidManifest.xml').path, '-S', new File(base, 'src/main/res').path]
unpacked.each { a -> def r = new File(a.dir, 'res'); if (r.exists() && r.list().length > 0) cmd += ['-S', r.path] }
def pkgs = ['com.ant.demo', 'com.ant.views', 'com.ant.base'] +
        unpacked.findAll { a -> def t = new File(a.dir, 'R.txt'); t.exists() && t.length() > 0 }.collect { it.pkg }
cmd += ['--extra-packages', pkgs.unique().join(':'), '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path]
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
def proc = cmd.execute()
def aaptOut = new StringBuffer()
proc.waitForProcessOutput(aaptOut, aaptOut)
if (proc.exitValue() != 0) throw new RuntimeException("aapt failed:\n" + aaptOut)
project.addCompileSourceRoot(rDir.path)

// 4. Robolectric reads these from the test class path
def tc = new File(target, 'generated-test-resources/robolectric/com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_resource_apk=${apk.path}\nandroid_custom_package=com.torbetia.abzai\n"

// 5. AAR classes on the class paths
def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('jar'); handler.addedToClasspath = true
def arts = new LinkedHashSet(project.artifacts)
unpacked.each { a ->
    def jars = [new File(a.dir, 'classes.jar')] + (new File(a.dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def art = new org.apache.maven.artifact.DefaultArtifact('aar.' + a.name, a.name + (i ? "-lib$i" : ''), '0',
                testAars.contains(a.name) ? 'test' : 'compile', 'jar', null, handler)
        art.file = jar
        arts << art
    }
}
project.setResolvedArtifacts(arts)

// 6. sources: src/main/java less the list (the "repeats" stay out always; the rest unless -Pwhole)
def all = project.properties['build.all'] == 'true'
def skip = [], section = null
new File(base, 'build/excluded.txt').eachLine { l ->
    l = l.trim()
    if (l.startsWith('[')) { section = l; return }
    if (!l || l.startsWith('#')) return
    if (!all || section == '[repeats]') skip << l
}
def javaDir = new File(base, 'src/main/java')
def mirror = new File(target, 'src-main')
mirror.deleteDir()
javaDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaDir.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (skip.any { s -> s.endsWith('/') ? rel.startsWith(s) : rel == s }) return
    def t = new File(mirror, rel); t.parentFile.mkdirs()
    Files.copy(f.toPath(), t.toPath())
}
project.compileSourceRoots.remove(javaDir.path)
project.addCompileSourceRoot(mirror.path)
def stubs = new File(base, 'stubs/lib')
if (stubs.exists()) project.addCompileSourceRoot(stubs.path)
def kaptSrc = new File(target, 'kapt-src/com/ant/glide'); kaptSrc.mkdirs()
Files.copy(new File(javaDir, 'com/ant/glide/MyAppGlideModule.kt').toPath(), new File(kaptSrc, 'MyAppGlideModule.kt').toPath(), StandardCopyOption.REPLACE_EXISTING)
