package com.fenvitia.BeanLifeShop.launcher

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn
import java.io.File

/**
 * The app's start under Robolectric, run by Launcher (not a test: surefire doesn't pick it up).
 * FenviTiaApp comes up from the manifest, then the launcher activity; the script of actions in the
 * system property beanlife.script is carried out, and each screen is printed and drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchRun {
    @Test
    fun run() {
        val backend = BackendStandIn.startForApp()
        val runner = AppRunner(backend, File(System.getProperty("beanlife.screens", "target/screens")))
        runner.allowPermissions().start()
        runner.settle(2500)
        runner.show("start")
        runner.run(Launcher.script())
    }
}
