package com.dorsavex.calcalist.ui_with_logics.articles

import android.os.Looper
import com.dorsavex.calcalist.network.NetworkManager
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Test support: the stand-in server (stubs/server) on a data directory the test writes, with the
 * app's server setting pointed at it.
 */
object ArticlesStandIn {

    fun start(dataDir: File): HttpServer {
        // StandInServer lives in the default package, which Kotlin code in a package can't name.
        val server = Class.forName("StandInServer").getMethod("start", Int::class.javaPrimitiveType, File::class.java)
                .invoke(null, 0, dataDir) as HttpServer
        System.setProperty(NetworkManager.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        return server
    }

    fun write(dataDir: File, path: String, text: String) {
        File(dataDir, path).apply { parentFile?.mkdirs() }.writeText(text)
    }

    /** Runs the main looper until condition holds (the replies arrive on other threads). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    fun articleXml(guid: String, title: String, category: String, html: String) = """
        <rss><article><item>
          <title>$title</title>
          <summary>Summary of $title</summary>
          <htmlcontent><![CDATA[$html]]></htmlcontent>
          <category>$category</category>
          <talkbackType>1</talkbackType>
          <categoryGuid>8</categoryGuid>
          <channelGuid>8</channelGuid>
          <guid>$guid</guid>
          <pubDate>2026-12-17 09:30</pubDate>
          <is_audio>0</is_audio>
        </item></article></rss>""".trimIndent()

    fun articlePath(guid: String) = "int/app/IntegrationSystem/AppMob/App_ArticleXml/0,20089,L-$guid,00.xml"
}
