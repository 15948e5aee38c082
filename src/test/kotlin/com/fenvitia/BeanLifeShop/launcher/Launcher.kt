package com.fenvitia.BeanLifeShop.launcher

import org.junit.runner.JUnitCore
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as Android would, under Robolectric: the backend stand-in first (the app's API
 * clients are pointed at it), then FenviTiaApp from the manifest and SplashActivity. Arguments are
 * the user's actions (see AppRunner.run), or @file for a file of them, one a line.
 */
object Launcher {
    /** The actions, carried to the Robolectric sandbox in a system property (one a line). */
    fun script(): List<String> = System.getProperty("beanlife.script", "").lines()

    @JvmStatic
    fun main(args: Array<String>) {
        val actions = args.flatMap { it.split(";") }.flatMap { arg ->
            if (arg.startsWith("@")) File(arg.substring(1)).readLines() else listOf(arg)
        }
        System.setProperty("beanlife.script", actions.joinToString("\n"))
        val result = JUnitCore.runClasses(LaunchRun::class.java)
        result.failures.forEach { println("FAILED: ${it.message}\n${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
