package app.tracking

/**
 * The tracking context each open page was started with (its "contextMap" extra), by page class
 * name, from creation to destruction.
 */
object PageTracker {

    private val contextMaps = HashMap<String, Map<String, Any>?>()

    @JvmStatic
    @Synchronized
    fun bindContextMap(contextMap: Map<String, Any>?, pageName: String) {
        contextMaps[pageName] = contextMap
    }

    @JvmStatic
    @Synchronized
    fun unbindContextMap(pageName: String) {
        contextMaps.remove(pageName)
    }
}
