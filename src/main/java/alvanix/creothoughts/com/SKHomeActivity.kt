/*
 * Hosts the app's navigation: a drawer menu, a toolbar with a message badge, and a content frame
 * where page fragments are stacked. Drawer items and the player spinner either build a fragment at
 * once through openFragment and updateFragment, or start an SKServiceManager request. That
 * request's success callback, didFinishedExecution, passes the data to the current fragment or,
 * when none is current, shows the page named in the response. currentFragment is the shared state
 * most methods read, so each push, pop and clear resets it and refreshes the toolbar. Permission
 * results and the CountMessage badge count are routed through the activity too.
 */
package alvanix.creothoughts.com

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.MenuItemCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.squareup.picasso.Picasso

import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.simple.parser.JSONParser

/**
 * Acts as listener for the drawer menu and the player spinner, and as SKServiceDelegate for
 * SKServiceManager and CountMessage, so every network result for these pages comes back through
 * didStartExecution, didFinishedExecution and didFinishedWithError.
 */
open class SKHomeActivity : SKPermissionCompactActivity(), NavigationView.OnNavigationItemSelectedListener, SKBaseUtils, SKServiceDelegate, AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Kept so updateMenu can switch the hamburger indicator on and off after onCreate has built
     * the toggle.
     */
    var drawerToggle: ActionBarDrawerToggle? = null

     var cartMessage: TextView?=null
    /**
     * Set in onCreate only when a stored player id is present.
     */
    var isNeedtoloadNotification: Boolean = false
    /**
     * Unread message count last written by CountMessage; onCreateOptionsMenu copies it into the
     * badge whenever the menu is built.
     */
    var notificationCountCart: Int = 0
    var selectedBitmap: ImageView? = null
    var serviceManager: SKServiceManager? = null
    internal var textCartItemCount : TextView?=null
    /**
     * Guards the spinner setup in updateProfile so the adapter is attached once per login;
     * sign-out and singupClear set it back to true so the next login rebuilds the list.
     */
    open var isFirstTimeSelect = true


    /**
     * Holds the last fragment built for each page type, keyed by the page type string; a later
     * openFragment for the same type replaces the entry.
     */
    var fragmentsMap : HashMap<String, SKBaseFragment> = HashMap()
    var images = ""

    /**
     * Builds the drawer and toolbar, then either resumes a stored login or shows the initial page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_main)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        // The toggle links the drawer to the toolbar's hamburger button; syncState below matches
        // its icon to the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, findViewById(R.id.drawer_layout) as DrawerLayout, findViewById(R.id.toolbar) as Toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        (findViewById(R.id.drawer_layout) as DrawerLayout).addDrawerListener(toggle)
        toggle.syncState()
        drawerToggle = toggle
        (findViewById(R.id.nav_view) as NavigationView).setNavigationItemSelectedListener(this)

        // A stored, non-empty user name counts as a saved session: credentials and ids are copied
        // into SKSingleton before any request reads them.
        if (userName() != null && userName()?.length != 0) {
            SKSingleton.instance.userName = valueForKey(keyUserName)
            SKSingleton.instance.password = valueForKey(keyPassword)
            SKSingleton.instance.userId = valueForKey("userId")
            val playerId = valueForKey("playerId")
            if (playerId?.length != 0) {
                SKSingleton.instance.playerId = playerId?.toLong()
                isNeedtoloadNotification = true
            }
            // Runs before any fragment exists, so with no currentFragment it turns the drawer
            // indicator off and locks the drawer closed until a page is shown.
            updateToolBarOptions()

            // Logs in again with the stored credentials; pageType marks the call as a login and
            // pageTypeLoad names the profile page as the one to open.
            val body = HashMap<String, Any>()
            body[keyUserName] = userName()!!
            body[keyPassword] = userPassword()!!
            val params = HashMap<String, String>()
            params[keyServiceName] = "login"
            val manager = SKServiceManager()
            manager.delegate = this
            manager.pageTypeLoad = pageTypeProfile
            manager.pageType = pageTypeLogin
            manager.jsonObject = body
            manager.execute(params)

            // Starts the unread-count fetch alongside the login; its result only updates the
            // toolbar badge.
            val countParams = HashMap<String, String>()
            countParams[keyServiceName] = "countmesage"
            val countMessage = CountMessage()
            countMessage.delegate = this
            countMessage.pageType = pageCountMessage
            countMessage.jsonObject = requestJSON()
            countMessage.execute(countParams)
            // Skips the initial page; when the login succeeds, didFinishedExecution shows the page
            // instead.
            return
        }
        showFragment(pageTypeInitial, null, null)
    }

    fun requestJSON(): HashMap<String, Any>? {
        return HashMap()
    }

    /**
     * Refreshes the drawer header from profile data. A non-null image name is appended to
     * imageBaseURL, and skipMemoryCache makes Picasso fetch it again rather than reuse a bitmap
     * held in memory, so a changed picture shows up.
     */
    open fun updateProfile(name: String, email: String, image: String?) {
        if (image != null) {
            val imageURL = imageBaseURL + image
            Picasso.with(this).load(imageURL).skipMemoryCache().into(findViewById(R.id.imageView) as ImageView)
        }
        // Builds the player spinner once from SKSingleton.dropDownList. Because the listener is
        // already set, the selection of position 0 can reach onItemSelected and open the profile
        // page for the first player.
        if (SKSingleton.instance.dropDownList != null && isFirstTimeSelect) {
            val spinnerArrayAdapter = ArrayAdapter(this, R.layout.custom_textview_to_spinner, SKSingleton.instance.dropDownList)
            spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_textview_to_spinner)
            val sItems = findViewById(R.id.nav_name) as Spinner
            sItems.adapter = spinnerArrayAdapter
            sItems.onItemSelectedListener = this
            isFirstTimeSelect = false
            (findViewById(R.id.nav_name) as Spinner).setSelection(0)
        }
        val tx = findViewById(R.id.nav_email) as TextView
        tx.text = email
    }
    /**
     * The last spinner entry means registering a new player; any other entry picks an existing
     * one. With a list of three entries, positions 0 and 1 select players and position 2 opens an
     * empty profile for a new one.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        (findViewById(R.id.drawer_layout) as DrawerLayout).closeDrawer(Gravity.START)
        if (position == SKSingleton.instance.dropDownList!!.size - 1) {
            SKSingleton.instance.isNewPlayerRegister = true
            showFragment(pageTypeProfile, SKSingleton.instance.response, null)

        } else {
            SKSingleton.instance.isNewPlayerRegister = false
            // The player id is looked up by position and stored under "playerId" through the
            // current fragment, so the notification and ticket requests later send it; with no
            // current fragment the value is not stored.
            SKSingleton.instance.playerId = SKSingleton.instance.getPlayerId(position)
            currentFragment?.saveValue(SKSingleton.instance.playerIdStr(), "playerId")
            showFragment(pageTypeProfile, SKSingleton.instance.response, null)
        }
    }


    /**
     * Back closes an open drawer first; otherwise it pops a page, or on the last page opens the
     * drawer instead of leaving.
     */
    override fun onBackPressed() {
        if ((findViewById(R.id.drawer_layout)as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
            (findViewById(R.id.drawer_layout)as DrawerLayout).closeDrawer(GravityCompat.START)
        } else {


            if (supportFragmentManager.backStackEntryCount > 1) {
                // With three entries on the back stack this takes index 1, the page that will be
                // on top after the pop, and makes it current before the toolbar is refreshed.
                val currentFragment: SKBaseFragment? = supportFragmentManager.fragments[supportFragmentManager.backStackEntryCount - 2] as SKBaseFragment
                this.currentFragment = currentFragment
                updateToolBarOptions()
                super.onBackPressed()
            } else if (supportFragmentManager.backStackEntryCount == 1) {
                if (!(findViewById(R.id.drawer_layout)as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
                    (findViewById(R.id.drawer_layout)as DrawerLayout).openDrawer(GravityCompat.START)

                }
            } else {
                // An empty back stack falls through to the default behaviour.
                super.onBackPressed()
            }


        }
    }


    /**
     * A null title clears the toolbar title instead of leaving the previous page's title.
     */
    fun updateTitle(title: String?) {
        if (title != null) {
            this.title = title
        } else {
            this.title = ""
        }
    }

    /**
     * popBackStackImmediate pops synchronously, so the count drops on every pass and the loop ends
     * at zero; callers reset currentFragment afterwards.
     */
    fun clearFragment() {
        val fm = supportFragmentManager
        while (fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate()
        }
    }

    /**
     * Reads the toolbar state from the current page. With no page the drawer is disabled; a page
     * whose isBarHiddedn returns true also disables it, while false or null enables it.
     */
    fun updateToolBarOptions() {
        if (currentFragment == null) {
            updateMenu(false)
            return
        }
        currentFragment?.isBackButtonHidden()
        val isBarHidden: Boolean? = currentFragment?.isBarHiddedn()
        updateTitle(currentFragment?.screenTitle())
        if (isBarHidden != null) {
            updateMenu(!isBarHidden)
        } else
            updateMenu(true)


    }



    /**
     * True shows the hamburger and lets the drawer open; false hides the indicator and locks the
     * drawer closed so it cannot be swiped open.
     */
    fun updateMenu(status: Boolean) {

        if (drawerToggle != null) {
            drawerToggle!!.setDrawerIndicatorEnabled(status)
        }
        if (status) {
            (findViewById(R.id.drawer_layout)as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            (findViewById(R.id.drawer_layout)as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }


    }

    /**
     * Order matters here: fragmentTransaction hides the old currentFragment, so the field is
     * replaced only after the transaction is built; the reverse order would hide the new page.
     */
    private fun updateFragment(fragment: Fragment) {
        fragmentTransaction(fragment)
        currentFragment = fragment as SKBaseFragment
        updateToolBarOptions()
        (findViewById(R.id.drawer_layout)as DrawerLayout).bringToFront()
        (findViewById(R.id.drawer_layout)as DrawerLayout).requestLayout()
        (findViewById(R.id.nav_view)as NavigationView).bringToFront()
    }

    /**
     * Items that need server data set serviceName and only build a request; the page appears later
     * when didFinishedExecution runs with no current fragment. Items without a service build their
     * fragment here and show it directly.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {


        var fragment: SKBaseFragment? = null

        var fragmentName: String? = null
        var serviceName: String? = null
        val body = HashMap<String, Any>()
        when (item.itemId) {
            R.id.nav_pofile -> {
                SKSingleton.instance.isNewPlayerRegister = false
                fragmentName = pageTypeProfile
                body[keyUserName] = userName()!!
                body[keyPassword] = userPassword()!!

                serviceName = "login"

            }

            R.id.nav_notification -> {
                fragmentName = pageTypeNotification
                val playerId = valueForKey("playerId")
                // A missing or empty stored player id is sent as 0.
                if (playerId != null && !playerId.isEmpty()) {
                    body["playerId"] = playerId.toLong()
                } else {
                    body["playerId"] = 0
                }
                serviceName = "retrievents"

            }
            R.id.nav_about -> {
                fragment = openFragment(pageTypeAbout, null, null)
                fragmentName = pageTypeAbout

            }
            R.id.nav_terms -> {
                fragment = openFragment(pageTypePaymentTermsAndConditions, null, null)
                fragmentName = pageTypePaymentTermsAndConditions
            }
            R.id.nav_ticket -> {
                fragmentName = pageTypeTicketDetails
                val eventId = valueForKey("eventId")
                // Without a stored event id the item shows an alert and returns before the back
                // stack is cleared, so the current page stays visible.
                if (eventId != null && !eventId.isEmpty()) {
                    body["eventId"] = eventId.toLong()
                    body["playerId"] = SKSingleton.instance.playerId as Any
                    serviceName = "registereventdetailsforusr"
                } else {
                    showAlert("Error", "There is no ticket for you")
                    return true
                }

            }
            R.id.nav_message -> {

                fragment = openFragment(pageTypeMessage, null, null)
                fragmentName = pageTypeMessage

            }
            // Sign-out removes the stored credentials and player id and empties SKSingleton, so a
            // later onCreate finds no saved session and opens the initial page.
            R.id.nav_signout -> {


                removeValueForKey(keyUserName)
                removeValueForKey(keyPassword)
                removeValueForKey("playerId")
                isFirstTimeSelect = true
                SKSingleton.clear()
                fragment = openFragment(pageTypeInitial, null, null)
                fragmentName = pageTypeInitial

            }

            // Returns early without clearing the back stack, so the new-player profile page is
            // stacked on top of the current page.
            R.id.nav_add_new_player -> {

                (findViewById(R.id.drawer_layout)as DrawerLayout).closeDrawer(GravityCompat.START)
                SKSingleton.instance.isNewPlayerRegister = true
                showFragment(pageTypeProfile, SKSingleton.instance.response, null)
                return true

            }

            R.id.nav_ticketlist -> {
                fragmentName = pageTypeTicketList
                body["playerId"] = SKSingleton.instance.playerId as Any
                serviceName = "registereventlistforusr"
            }
        }

        // Every other item starts a fresh stack: all pages are popped and currentFragment is
        // nulled. That null is what makes didFinishedExecution show the loaded page instead of
        // passing data to an old one.
        clearFragment()
        currentFragment = null
        (findViewById(R.id.drawer_layout)as DrawerLayout).closeDrawer(GravityCompat.START)

        val SERVICE_DELAY = 100
        // The Handler belongs to the main thread here, so the request or fragment change runs
        // there 100 ms later, after the drawer close has been requested.
        Handler().postDelayed({
            if (serviceName != null) {
                val params = HashMap<String, String>()
                params[keyServiceName] = serviceName!!
                serviceManager = SKServiceManager()
                serviceManager?.delegate = this@SKHomeActivity
                serviceManager?.pageType = fragmentName
                serviceManager?.pageTypeLoad = fragmentName
                serviceManager?.jsonObject = body
                serviceManager?.execute(params)
            } else {
                updateFragment(fragment as Fragment)
            }


        }, SERVICE_DELAY.toLong())
        return true
    }

    /**
     * Loads the notification page with the "retrievents" request, in the same way as the
     * notification drawer item. Here the back stack is cleared inside the delayed block rather
     * than before it.
     */
    open fun showTicketPage() {

        var fragment: SKBaseFragment? = null

        var fragmentName: String? = null
        var serviceName: String? = null
        val body = HashMap<String, Any>()

        fragmentName = pageTypeNotification
        val playerId = valueForKey("playerId")
        if (playerId != null && !playerId.isEmpty()) {
            body["playerId"] = playerId.toLong()
        } else {
            body["playerId"] = 0
        }
        serviceName = "retrievents"



        (findViewById(R.id.drawer_layout)as DrawerLayout).closeDrawer(GravityCompat.START)

        val SERVICE_DELAY = 100
        Handler().postDelayed({
            if (serviceName != null) {
                clearFragment()
                currentFragment = null
                val params = HashMap<String, String>()
                params[keyServiceName] = serviceName!!
                serviceManager = SKServiceManager()
                serviceManager?.delegate = this@SKHomeActivity
                serviceManager?.pageType = fragmentName
                serviceManager?.pageTypeLoad = fragmentName
                serviceManager?.jsonObject = body
                serviceManager?.execute(params)
            } else {
                updateFragment(fragment as Fragment)
            }


        }, SERVICE_DELAY.toLong())
    }

    /**
     * Maps a page type to a new fragment, gives it this activity, the response map and the page
     * data, and caches it in fragmentsMap. An unknown type returns a bare SKInitialFragment that
     * is neither wired to this activity nor cached.
     */
    open fun openFragment(pageType: String, response: HashMap<String, Any>?, data: Any?): SKBaseFragment {

        if (pageType == pageTypeInitial) {
            val newFragment = SKInitialFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeLogin) {
            val newFragment = SKLoginFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageForgotPassword) {
            val newFragment = SKOTPFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageResetPassword) {
            val newFragment = SKForgetpasswordFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeSignUp) {
            val newFragment = SKSignupFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeProfile) {
            val newFragment = SKProfileFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeTicketDetails) {
            val newFragment = SKTicketDetails()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeTicketList) {
            val newFragment = SKTicketAllList()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeTermsAndConditions) {
            val newFragment = SKTermsAndConditions()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypePaymentTermsAndConditions) {
            val newFragment = SKPaymentTermsFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeNotification) {
            val newFragment = SKNotificationsFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeEventDetails) {
            val newFragment = SKEventDetailsFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeAbout) {
            val newFragment = SKAboutFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        } else if (pageType == pageTypeMessage) {
            val newFragment = SKMessageFragment()
            newFragment.homeActivity = this
            newFragment.response = response
            newFragment.dataForPage = data
            fragmentsMap[pageType] = newFragment
            return newFragment
        }
        return SKInitialFragment()
    }

    /**
     * Hides the soft keyboard only when some view has focus; its window token tells the input
     * method which window to close it for.
     */
    override fun hideKeyBoard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Returns null for a page type that openFragment has not built since the activity was created.
     */
    open fun fragmentFromCache(pageType: String): SKBaseFragment? {
        return fragmentsMap[pageType]
    }

    /**
     * Builds and pushes the page in one step, so every call adds a back stack entry even if a page
     * of the same type is already stacked.
     */
    open fun showFragment(pageType: String, response: HashMap<String, Any>?, data: Any?) {

        updateFragment(openFragment(pageType, response, data))
    }

    /**
     * Each page is added on top of the previous one, which is hidden but not removed, and each add
     * is a single back stack entry. onBackPressed and clearFragment count on that
     * one-entry-per-page rule.
     */
    private fun fragmentTransaction(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
        transaction.add(R.id.flContent, fragment, "Tag_AddPayment")
        transaction.addToBackStack("Tag_AddPayment")
        transaction.commit()

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }


    /**
     * The isFinishing check skips the overlay change once the activity is closing, since a
     * callback can arrive after that.
     */
    open fun showLoader() {
        if (!isFinishing) {
            val progress = findViewById(R.id.progress_overlay) as FrameLayout
            progress.visibility = View.VISIBLE
        }
    }

    open fun hideLoader() {
        if (!isFinishing) {
            val progress = findViewById(R.id.progress_overlay) as FrameLayout
            progress.visibility = View.GONE
        }
    }

    /**
     * Runs as the request starts; the loader is hidden again in didFinishedExecution or
     * didFinishedWithError.
     */
    override fun didStartExecution() {
        showLoader()
    }

    /**
     * The result must be a map with a Boolean under keyStatus. On success an empty response on the
     * current page is filled in, then the page gets the data. With no current page, the
     * "pagetypeload" entry names the page to build, which is how drawer requests and the startup
     * login open their pages.
     */
    override fun didFinishedExecution(result: Any?, pageType: String) {
        hideLoader()

        val response = result as HashMap<String, Any>
        val status = response[keyStatus] as Boolean
        if (status) {
            if (currentFragment != null && currentFragment?.response == null) {
                currentFragment?.response = response
            }
            if (currentFragment != null) {
                currentFragment?.didFinishedResponse(response, pageType)
            } else
                showFragment(response["pagetypeload"] as String, response, null)
        } else {
            // A failed status shows the server's "message" if present, else a generic text.
            val message = response["message"] as String?
            if (message != null) showAlert("Error", message)
            else
                showAlert("Error", "Thers is unexpected error. Please try again")
        }


    }

    /**
     * The error is read as a map whose keyUserMessage entry, when present, becomes the alert text;
     * otherwise the generic message is shown.
     */
    override fun didFinishedWithError(error: Any?, pageType: String) {
        hideLoader()
        val message = (error as HashMap<String, Any?>?)?.get(keyUserMessage) as String?
        showAlert("Error", message ?: "Thers is unexpected error. Please try again")
    }


    open fun userName(): String? {
        return valueForKey("userName")
    }

    open fun userPassword(): String? {
        return valueForKey("password")

    }

    open fun userId(): String? {
        return valueForKey("userId")

    }

    /**
     * On Lollipop and later the dialog uses the Material alert theme. Pressing OK on any alert,
     * including error alerts, calls alertClicked on the current page so it can react.
     */
    open fun showAlert(title: String, message: String) {
        var dialog: AlertDialog.Builder
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            dialog = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
        else
            dialog = AlertDialog.Builder(this)
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { dialogInterface, i ->

                    currentFragment?.alertClicked()

                })
                .show()

    }

    /**
     * Clears the stored login in the same way as the sign-out item. The initial fragment it builds
     * is only cached in fragmentsMap and is not added to the screen.
     */
    private fun singupClear() {
        removeValueForKey(keyUserName)
        removeValueForKey(keyPassword)
        removeValueForKey("playerId")
        isFirstTimeSelect = true
        SKSingleton.clear()
        openFragment(pageTypeInitial, null, null)

    }


    private val TAG = "PermissionReadExternalStorag"

    @SuppressLint("LongLogTag")
    fun setupInternalReadStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            makeRequest()
        } else {
            // Was granted previously call success to continue work
            currentFragment?.permissionGranted(IMAGE_REQUEST_CODE)
        }
    }

    @SuppressLint("LongLogTag")
    fun setupCameraPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            makeCameraRequest()
        } else {
            // Was granted previously call success to continue work
            currentFragment?.permissionGranted(CAMERA_REQUEST_CODE)
        }
    }

    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                IMAGE_REQUEST_CODE)
    }

    private fun makeCameraRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_REQUEST_CODE)
    }

    @SuppressLint("LongLogTag")
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {

        if (requestCode == IMAGE_REQUEST_CODE) {
            val isPermissionGranted = grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED

            if (!isPermissionGranted) {
                Log.i(TAG, "Permission has been granted by user")
                currentFragment?.permissionGranted(IMAGE_REQUEST_CODE)
            } else {
                Log.i(TAG, "Permission has been denied by user")
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            val isPermissionGranted = grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED

            if (!isPermissionGranted) {
                Log.i(TAG, "Permission has been granted by user")
                currentFragment?.permissionGranted(CAMERA_REQUEST_CODE)
            } else {
                Log.i(TAG, "Permission has been denied by user")
            }
        } else if (requestCode == PHONE_REQUEST_CODE) {
            val isPermissionGranted = grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED

            if (!isPermissionGranted) {
                Log.i(TAG, "Permission has been granted by user")
                currentFragment?.permissionGranted(PHONE_REQUEST_CODE)
            } else {
                Log.i(TAG, "Permission has been denied by user")
            }
        }

    }

    @SuppressLint("LongLogTag")
    fun setupInternalCallPhonePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            makeCallRequest()
        } else {
            // Was granted previously call success to continue work
            currentFragment?.permissioncallGranted(PHONE_REQUEST_CODE)
        }
    }

    private fun makeCallRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CALL_PHONE),
                PHONE_REQUEST_CODE)
    }


    /**
     * The cart item uses a custom action view, which takes taps away from the menu item. The click
     * listener forwards them to onOptionsItemSelected, and the badge starts from the last stored
     * count.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cart_value, menu)
        val menuItem = menu.findItem(R.id.action_cart)
        val actionView = MenuItemCompat.getActionView(menuItem)
        actionView.setOnClickListener { onOptionsItemSelected(menuItem) }
        (actionView.findViewById(R.id.cart_badge) as TextView).text = notificationCountCart.toString()

        return true
    }



    /**
     * android.R.id.home is the toolbar's up button, handled like the hardware back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        // Opening the messages page sets the badge text to 0; notificationCountCart is left as it
        // was.
        if (id == R.id.action_cart) {
            showFragment(pageTypeMessage, null, null)
            (findViewById(R.id.cart_badge) as TextView).text = 0.toString() + ""

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Background task that fetches the unread message count for the toolbar badge. It shows the
     * loader through its delegate when it starts, and it puts the count on screen from inside
     * doInBackground. onPostExecute passes nothing on to the delegate.
     */
    open class CountMessage : AsyncTask<HashMap<String, String>?, String, Any?>() {

        open var jsonObject: HashMap<String, Any>? = null


        open var pageType: String? = null
        open var pageTypeLoad: String? = null
        open var resultJson: HashMap<String, Any>? = null

        open var delegate: SKServiceDelegate? = null
        open var isError = false
        open var pastVisiblesItems = 0
        open var totalItemCount = 0
        open var visibleItemCount = 10
        open var currentpage = 1


        override fun onPreExecute() {
            super.onPreExecute()
            delegate?.didStartExecution()

        }

        /**
         * Sends a GET request for message details of SKSingleton.userId and reads the
         * "newMsgCount" entry from its "result" object. Any exception, including a non-200
         * response without a body path, leaves resultJson null and is ignored.
         */
        override fun doInBackground(vararg param: HashMap<String, String>?): Any? {

            System.out.println("doInBackground")

            // the first parameter must not be null
            param[0] as HashMap<String, String>

            // The user id comes from SKSingleton, which onCreate fills in before starting this
            // task.
            val urlString = baseURL + "/messagedetail?userId=" + SKSingleton.instance.userId
            try {

                val urlConnection = URL(urlString).openConnection() as HttpURLConnection
                // Both the read timeout and the connect timeout are 8000 ms, so a request can wait
                // up to 8 s to connect and up to 8 s between reads.
                urlConnection.readTimeout = 8000 /* milliseconds */
                urlConnection.connectTimeout = 8000 /* milliseconds */
                urlConnection.requestMethod = httpGetType
                urlConnection.useCaches = false

                // Without an Authorization value, the stored user name, password and token are
                // sent as separate headers, each only when non-null; otherwise only the
                // Authorization header is sent.
                if (SKSingleton.instance.authorization == null) {
                    if (SKSingleton.instance.userName != null) {
                        urlConnection.setRequestProperty("userName", SKSingleton.instance.userName)


                    }
                    if (SKSingleton.instance.password != null) {
                        urlConnection.setRequestProperty("password", SKSingleton.instance.password)
                    }
                    if (SKSingleton.instance.tokens != null) {
                        urlConnection.setRequestProperty("token", SKSingleton.instance.tokens)
                    }
                } else {
                    urlConnection.setRequestProperty("Authorization", SKSingleton.instance.authorization)
                }

                urlConnection.connect()


                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {

                    val inputStream = urlConnection.inputStream
                    if (inputStream != null) {

                        val jsonParser = JSONParser()
                        // json-simple returns a JSONObject, which extends HashMap, so the cast
                        // holds for an object body; whole numbers are parsed as Long, which is why
                        // newMsgCount is read as Long below.
                        this.resultJson = InputStreamReader(inputStream, "UTF-8").use { jsonParser.parse(it) } as HashMap<String, Any>

                            // Views can only be touched on the main thread, so the count is posted
                            // there. The delegate must be an SKHomeActivity, since both the cast
                            // and the field write depend on it; a count of 5 is stored as 5 and
                            // shown as "5".
                            val jsonres = (this.resultJson as HashMap<String, Any>)["result"] as HashMap<String,Any>



                            (delegate as Activity).runOnUiThread(object : Runnable{
                                override fun run() {
                                    // the badge may not be built yet: onCreateOptionsMenu shows the kept count then
                                    (delegate as SKHomeActivity).notificationCountCart = (jsonres["newMsgCount"] as Long).toInt()
                                    ((delegate as Activity).findViewById(R.id.cart_badge) as TextView?)?.text = ( jsonres["newMsgCount"] as Long).toString() + ""
                                }

                            })

                    }
                }

            } catch (e: Exception) {
            }


            // Returns the parsed map, or null when the request or the parsing failed.
            return resultJson
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
        }



        protected fun hideProgressBar() {
        }

        protected fun showProgressBar() {
        }

    }
}
