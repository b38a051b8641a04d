/*
 * Downloads a programme guide XML document for one channel and turns its programme elements into
 * Program objects kept in shared app state. fetchGuide queues the request, and XmlResponseCallback
 * receives the reply. Only for status 200 does it read the whole body into a string and hand it,
 * with the channel, to a new ProgrammeParseTask. That task parses the string in the background
 * with a DOM parser and builds one Program per programme element, tagged with the channel's id. It
 * publishes the list and a loaded flag through MainActivity.AppState.
 */
package app.epg.xml

import android.os.AsyncTask
import android.util.Log
import app.common.ui.DateParser
import app.common.ui.formatTime
import app.guide.channel.Channel
import app.network.EpgClient
import app.network.UrlFetchService
import com.quanotix.android.view.activities.MainActivity
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource

class EpgFetcher {

    private val api = EpgClient.instance.createRetrofit()
    private val guideApi = api.create(UrlFetchService::class.java)

    /**
     * Returns at once and gives the caller nothing; the parsed items show up later in AppState
     * through XmlResponseCallback.
     */
    fun fetchGuide(url: String,channel: Channel) {

        guideApi.fetchUrl(url)
            .enqueue(XmlResponseCallback(channel))

    }


    /**
     * Must be run as execute(channel, xml) in that order. The casts below sit outside the try
     * block, so any other types or order throw ClassCastException instead of being caught.
     */
    class ProgrammeParseTask : AsyncTask<Any, Void, Void>(){

        /**
         * Each task owns its own list, so a later task's list replaces the published one rather
         * than adding to it.
         */
        private var programmeItems = ArrayList<Program>()

        override fun doInBackground(vararg params: Any?): Void? {

            var channel:Channel =  params[0] as Channel
            var xml:String =  params[1] as String

            try {
                val dbFactory = DocumentBuilderFactory.newInstance()
                val dBuilder = dbFactory.newDocumentBuilder()
                val inputSource = InputSource(StringReader(xml))
                val doc = dBuilder.parse(inputSource)

                doc.getDocumentElement().normalize()

                val nodeList = doc.getElementsByTagName("programme")


                // getElementsByTagName finds programme elements at any depth and returns them in
                // document order.
                for (i in 0 until nodeList.length) {
                    val node = nodeList.item(i)

                    if (node.getNodeType() == Node.ELEMENT_NODE) {

                        val element = node as Element
                        /*[channel="SunTV.in" start="20191004170000 +0530" stop="20191004180000 +0530"]
                        <title lang="en">Tamil Serial</title>
                        <desc lang="en">Tamil Serial</desc>
                        <date>20191105</date>
                        <category lang="en">Serial</category>
                        <icon src="https://example.com/productImage.jpg" />*/

                        var startDate = element.getAttribute("start")
                        var StopDate = element.getAttribute("stop")
                        // Only the first matching child is read, and a missing one becomes an
                        // empty string; desc, date and category follow the same rule.
                        var title = element.getElementsByTagName("title").item(0)?.textContent
                        if(title == null) title = ""

                        var desc = element.getElementsByTagName("desc").item(0)?.textContent
                        if(desc == null) desc = ""

                        var date = element.getElementsByTagName("date").item(0)?.textContent
                        if(date == null) date = ""

                        var category = element.getElementsByTagName("category").item(0)?.textContent
                        if(category == null) category = ""

                        var poster_url = ""
                        // poster_url stays empty when there is no icon element or the icon has no
                        // src attribute.
                        var getIcon = element.getElementsByTagName("icon").item(0)
                        if(getIcon != null) {
                            poster_url =
                                getIcon.attributes.getNamedItem("src")?.nodeValue ?: ""
                        }

                        // The toMillis result is divided by 1000 with integer division, so 5999
                        // gives 5.
                        var start = DateParser().toMillis(startDate) / 1000
                        var stop = DateParser().toMillis(StopDate) / 1000

                        // These lists are always empty for every Program built here.
                        var backdrop_path = ArrayList<String>()
                        var cast = ArrayList<String>()



                        Log.e("Xml start", formatTime(start))
                        Log.e("Xml end", formatTime(stop))

                        Log.e("Xml Title", title)
                        Log.e("Xml Desc", desc)
                        programmeItems.add(
                            Program(channel.id, title, poster_url, desc,  backdrop_path,  cast, date, category, start, stop)
                        )

                        // The same list reference is assigned on each pass, so AppState sees the
                        // list grow as items are added.
                        MainActivity.AppState.epgItems = programmeItems
                    }
                }

                // This is reached only if the whole parse finishes. After a mid-way exception, the
                // items added so far stay published and the flag is not set.
                MainActivity.AppState.epgLoaded = 1

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return null
        }

        override fun onPostExecute(result: Void?) {
           super.onPostExecute(result)

        }

    }


class XmlResponseCallback(private val channel: Channel) : Callback<ResponseBody?> {


    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {

        Log.e("XML PARSER", response.toString())

        // Any other status code is dropped without notice.
        if (response.code() == 200) {
            try {
                // string() reads the entire body into memory before parsing starts.
                val xml = response.body()!!.string()
                Log.e("XML PARSER", xml)

                ProgrammeParseTask().execute(channel,xml)

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
    }

}

}
