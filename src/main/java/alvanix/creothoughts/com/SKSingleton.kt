/*
 * Holds app-wide session state in one lazily created instance: credentials, tokens, the selected
 * player and event, and the player list. clear() resets this state, setting ageGroup to "",
 * isNewPlayerRegister to false and the other fields it touches to null. The player helpers expect
 * playerList to be non-null, with each entry a map holding a Long "id" and a String "name".
 */
package alvanix.creothoughts.com

class SKSingleton private constructor() {
    // singleton instance
    companion object {
        /**
         * The lazy delegate returns Holder.INSTANCE, so every access shares the one object created
         * by the private constructor.
         */
        val instance: SKSingleton by lazy {
            Holder.INSTANCE
        }

        fun clear() {
            instance.authorization = null
            instance.tokens = null
            instance.userName = null
            instance.password = null
            instance.pushtokens = null

            instance.ageGroup = ""
            instance.playerList = null
            instance.dropDownList = null
            instance.selectedEventId = null
            instance.response = null
            instance.playerId = null
            instance.isNewPlayerRegister = false
            instance.userId = null
        }
    }

    private object Holder { val INSTANCE = SKSingleton() }


    // public properties
    var playerId: Long? = null
    var userId: String? = null
    var userName: String? = null
    var password: String? = null
    var authorization: String? = null
    var pushtokens: String? = null
    var tokens: String? = null
    var selectedEventId: Long? = null
    var response: HashMap<String, Any>? = null
    var isNewPlayerRegister = false

    var ageGroup: String = ""
    var shoeName: String = ""
    var playerList: ArrayList<HashMap<String, Any>>? = null
    var dropDownList: ArrayList<String>? = null

    init {
        println("This (${this}) is a singleton")
    }

    /**
     * Rebuilds dropDownList from the player names and appends "Add Player", so players A and B
     * give ["A", "B", "Add Player"]; a null playerList leaves dropDownList unchanged.
     */
    fun updateDropDown() {

        val pl = playerList

        if (pl != null) {

            var tmpList = ArrayList<String>()
            val itr = pl!!.iterator()

            while (itr.hasNext()) {

                val x = itr.next()
                tmpList.add(x.get("name") as String)
            }
            tmpList.add("Add Player");
            dropDownList = tmpList
        }
    }

    /**
     * Reads the "id" of the entry at that position, so index must lie within playerList.
     */
    fun getPlayerId(index:Int) : Long {
        val pId : Long = playerList!![index].get("id") as Long
        return pId
    }

    // Returns 0, the first player, when no player has the given id
    fun indexForPlayer(pId: Long): Long {
        // Counts positions while scanning, so a match on the third entry returns 2.
        var index : Long = 0
        val pl = playerList
        val itr = pl!!.iterator()
        while (itr.hasNext()) {
            val x = itr.next()
            val yId = x["id"] as Long
            if (yId == pId) {
                return index
            }
            index++
        }
        return 0
    }

    /**
     * Returns an empty string when there is no player id, for example when building request
     * values.
     */
    public fun playerIdStr(): String {
        return if (playerId != null) playerId.toString() else ""
    }

    public fun selectedEventIdStr(): String {
        return if (selectedEventId != null) selectedEventId.toString() else ""
    }

    /**
     * Needs a non-null playerId; because of the fallback in indexForPlayer, an unknown id returns
     * the first player's map.
     */
    public fun playerInfo(): HashMap<String, Any> {
        return playerList!![indexForPlayer(instance.playerId!!).toInt()]
    }

}
