/*
 * Drives the player profile screen of SKHomeActivity under Robolectric, with the server reached
 * over HTTP through AppHost.post. Each test signs up a fresh user, logs in through the app, fills
 * and submits the player form, then checks the alert shown and the players the server's login
 * answer lists. Pictures arrive through GalleryActivity or ShowCamera, whose started intents the
 * tests answer by hand. MediaPictures and MediaStand let the MediaStore calls write and read real
 * JPEG files on external storage. The launched activity in home and the random name are shared by
 * every helper, so login must run before fill, pickFromGallery and submit.
 */
package alvanix.creothoughts.com

import alvanix.creothoughts.com.AppHost.post
import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.NavigationView
import android.support.v4.content.FileProvider
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.time.Duration
import java.util.Calendar
import kotlin.random.Random

/**
 * Native graphics mode gives bitmaps real pixels through JPEG compression, decoding and scaling,
 * which the colour checks rely on. The shadows entry swaps MediaStore.Images.Media.getBitmap for
 * MediaPictures.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [MediaPictures::class])
class ProfileTest {
    /**
     * Set in launch, and replaced by a freshly built activity in
     * aStoredPlayerTheListNoLongerHoldsGivesWayToTheFirst.
     */
    private lateinit var home: SKHomeActivity
    /**
     * Random, so that repeated runs against the same server sign up a new user each time. login,
     * saveFirstPlayer and players all use this name with the password "secret".
     */
    private val name = "kid" + Random.nextInt(1_000_000)

    @Before
    fun launch() {
        // Registers MediaStand under MediaStore's "media" authority, so insertImage in picture()
        // stores its bitmap there.
        Robolectric.setupContentProvider(MediaStand::class.java, "media")
        // FileProvider keeps its roots across tests, and each test has another external storage folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // With these granted, the picture sheet's choices start their screens at once.
        // pictureSheetAsksForThePermissionFirst denies two of them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        home = AppHost.launch()
    }

    @Test
    fun registersAPlayerThenUpdatesIt() {
        // login returns the form the app opens for a user who has no player yet.
        var profile = login()
        fill(profile, name)
        // fill picks 1 May of the year nine years back, so the child is 8 or 9 depending on
        // today's date, and both fall in this group.
        assertEquals("8-10 Age group", profile.requireView().findViewById<TextView>(R.id.age_group_textview).text)
        click(profile, R.id.termconditions)
        assertEquals(termsAndCondtions, home.currentFragment!!.requireView().findViewById<TextView>(R.id.terms_textview).text.toString())
        home.onBackPressed()
        idle()
        // Back must return to the same fragment instance, so the typed form survives the visit to
        // the terms screen.
        assertEquals(profile, home.currentFragment)
        pickFromGallery(profile, Color.BLUE)
        assertColor(Color.BLUE, shownBitmap(profile.requireView().findViewById(R.id.profile_imageview)))
        submit(profile)
        assertEquals("$name is registered", alertMessage())
        // single() also checks that exactly one player was registered.
        val sent = players().single()
        // The expected board, shoe and location ids 2, 3 and 5 are one more than the list
        // positions 1, 2 and 4 that fill picks. The image name is built from the server's own id.
        assertEquals(listOf(name, "F", "9876543210", "kid@example.com", 2L, 3L, 5L, "Ravi", "Engineer", "9000000001",
            "Uma", "Doctor", "9000000002", "player${sent["id"]}.png"),
            listOf("name", "gender", "mobile", "email", "board", "shoe").map { sent[it] } + (sent["location"] as Map<*, *>)["id"] +
                listOf("fatherName", "fatherOccupation", "fatherMobileNo", "motherName", "motherOccupation", "motherMobileNo", "image").map { sent[it] })

        // After registering, the app shows a fresh profile fragment for the saved player, so the
        // old reference is replaced.
        profile = home.currentFragment as SKProfileFragment
        // Waits until the saved player's picture has been loaded into imageBase64 before the form
        // is submitted again.
        later { profile.imageBase64 != null }
        assertEquals("Save Profile", profile.requireView().findViewById<Button>(R.id.submit).text)
        type(profile, R.id.street, "2 New Street")
        // Ticks the terms box again, which the save needs to pass.
        profile.requireView().findViewById<CheckBox>(R.id.checkBox).performClick()
        submit(profile)
        assertEquals("Profile of $name saved", alertMessage())
        val updated = players().single()
        // The same id shows the save updated the player instead of adding a second one.
        assertEquals(sent["id"], updated["id"])
        assertEquals("2 New Street", (updated["address"] as Map<*, *>)["street1"])
        // The reopened form shows the server's values as display texts, not the ids sent.
        assertEquals(listOf(name, "State", "Inline Semi Professional", "Krish Internation School", "2 New Street", "Ravi"),
            listOf(R.id.name, R.id.school, R.id.shoe, R.id.location, R.id.street, R.id.fm_name).map { edit(profile, it).text.toString() })
    }

    @Test
    fun cameraPictureIsSentShownRoundAndFullScreen() {
        val profile = login()
        fill(profile, name)
        click(profile, R.id.imagebtn)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.camera)!!.performClick()
        // The sheet's camera choice starts ShowCamera for a result from home. The test builds that
        // activity from the same intent.
        val started = shadowOf(home).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(ShowCamera::class.java, started.intent).setup().get()
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The capture answers with a red 400x300 bitmap in the "data" extra.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", bitmap(Color.RED)))
        val crop = shadowOf(camera).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // The crop answers green, so a green picture later proves the cropped bitmap is the one
        // used, not the raw capture.
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("data", bitmap(Color.GREEN)))
        // Hands ShowCamera's result back to home, as the system would when it finishes.
        shadowOf(home).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        val shown = shownBitmap(profile.requireView().findViewById(R.id.profile_imageview))
        // The shown picture is scaled to 150x150, and its corner pixel is 0, fully transparent, as
        // a round crop leaves outside the circle.
        assertEquals(listOf(150, 150, 0), listOf(shown.width, shown.height, shown.getPixel(0, 0)))
        assertColor(Color.GREEN, shown)
        click(profile, R.id.profile_imageview)
        // Tapping the picture starts FullScreenImage with a plain start, not for a result.
        val full = Robolectric.buildActivity(FullScreenImage::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertColor(Color.GREEN, shownBitmap(full.findViewById(R.id.profile_imageview)))

        submit(profile)
        // The server serves the stored picture at imageBaseURL plus the image name. Comparing it
        // with the decoded imageBase64 shows those exact bytes were uploaded.
        val stored = BitmapFactory.decodeStream(URL(imageBaseURL + players().single()["image"]).openStream())
        assertTrue(stored.sameAs(BitmapFactory.decodeByteArray(Base64.decode(profile.imageBase64, 0), 0, Base64.decode(profile.imageBase64, 0).size)))
        // The stored picture comes back on the profile opened next and in the drawer header, even when memory is collected meanwhile.
        val next = home.currentFragment as SKProfileFragment
        // Collects memory on every poll, and ends only once both the fragment and the drawer
        // header ImageView hold a bitmap.
        later { System.gc(); next.imageBase64 != null && home.findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable }
        assertColor(Color.GREEN, shownBitmap(next.requireView().findViewById(R.id.profile_imageview)))
        assertColor(Color.GREEN, shownBitmap(home.findViewById(R.id.imageView)))
    }

    @Test
    fun pictureSheetAsksForThePermissionFirst() {
        // Only these two are denied; WRITE_EXTERNAL_STORAGE stays granted from launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val profile = login()
        click(profile, R.id.imagebtn)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The app's screens started for a result (the permission dialog is none of them).
        fun started() = generateSequence { shadowOf(home).nextStartedActivityForResult }.mapNotNull { it.intent.component?.className }.toList()
        // Gallery is answered with a denial and camera with a grant. Neither click starts a screen
        // by itself; only the granted answer leads to ShowCamera. started() drains the queue on
        // each call, so every check sees only new starts.
        for ((choice, answer) in listOf(R.id.gallery to PackageManager.PERMISSION_DENIED, R.id.camera to PackageManager.PERMISSION_GRANTED)) {
            sheet.findViewById<TextView>(choice)!!.performClick()
            assertEquals(emptyList<String>(), started())
            val asked = shadowOf(home).lastRequestedPermission
            // Feeds the answer back through the activity's own callback with the request code the
            // app used.
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
        }
        assertEquals(listOf(ShowCamera::class.java.name), started())
    }

    @Test
    fun addsASecondPlayerAndSwitchesBetweenThem() {
        // The drawer spinner lists each player by name, followed by an "Add Player" entry.
        var profile = saveFirstPlayer()
        val spinner = home.findViewById<Spinner>(R.id.nav_name)
        assertEquals(listOf(name, "Add Player"), items(spinner))

        // Position 1 is "Add Player" while only one player exists, and it opens an empty form.
        spinner.setSelection(1)
        idle()
        profile = home.currentFragment as SKProfileFragment
        assertEquals("", edit(profile, R.id.name).text.toString())
        fill(profile, name + "b")
        pickFromGallery(profile, Color.RED)
        submit(profile)
        assertEquals("${name}b is registered", alertMessage())
        assertEquals(listOf(name, name + "b"), players().map { it["name"] })
        assertEquals(listOf(name, name + "b", "Add Player"), items(spinner))

        // Position 1 is now the second player. Choosing it loads that player and stores its id
        // under "playerId" in the activity's preferences.
        spinner.setSelection(1)
        idle()
        assertEquals(name + "b", edit(home.currentFragment!!, R.id.name).text.toString())
        assertEquals(players()[1]["id"].toString(), home.getPreferences(Context.MODE_PRIVATE).getString("playerId", null))

        // The drawer's add-player entry opens an empty form as well.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_add_new_player, 0)
        idle()
        assertEquals("", edit(home.currentFragment!!, R.id.name).text.toString())
    }

    @Test
    fun submitRefusesAnIncompleteFormAndSendsNothing() {
        val profile = login()
        fill(profile, name)
        val box = profile.requireView().findViewById<CheckBox>(R.id.checkBox)
        // The picture check comes first: with the terms box ticked by fill, the missing picture is
        // what is reported.
        submit(profile)
        assertEquals("Please choose image to upload", alertMessage())
        pickFromGallery(profile, Color.BLUE)
        // Unticks the box, so the terms refusal comes once a picture is present.
        box.performClick()
        submit(profile)
        assertEquals("Please accept terms and contions", alertMessage())
        box.performClick()

        // Each parent keeps its own values on the shared fields; a missing or short one brings its parent up.
        click(profile, R.id.ButtonFather)
        assertEquals("Ravi", edit(profile, R.id.fm_name).text.toString())
        // The father and mother tabs share the fm_ fields. Clearing the father's name and then
        // showing the mother sets up a failure that is not on screen.
        type(profile, R.id.fm_name, "")
        click(profile, R.id.ButtonMother)
        assertEquals("Uma", edit(profile, R.id.fm_name).text.toString())
        submit(profile)
        // parentField gives the label, the text and the error. The refused submit brings the
        // father tab back with his empty name and its error.
        assertEquals(listOf(home.getString(R.string.ns_fmname), "", "You must fill father name"), parentField(profile, R.id.fm_name))
        type(profile, R.id.fm_name, "Ravi")
        click(profile, R.id.ButtonMother)
        // Nine digits, one short of a valid number.
        type(profile, R.id.fm_phone, "900000000")
        click(profile, R.id.ButtonFather)
        submit(profile)
        assertEquals(listOf(home.getString(R.string.ns_mphone), "900000000", "You must fill mother mobile number or enter valid number"),
            parentField(profile, R.id.fm_phone))
        type(profile, R.id.fm_phone, "9000000002")

        // Each refused value is restored at once, so the next check fails only on its own field.
        fun refused(id: Int, bad: String, good: String, message: String) {
            type(profile, id, bad)
            submit(profile)
            assertEquals(message, error(profile, id))
            type(profile, id, good)
        }
        refused(R.id.email, "kid@", "kid@example.com", "Invalid email")
        refused(R.id.phonenumber, "987654321", "9876543210", "Enter valid number")
        refused(R.id.pincode, "60002", "600020", "Enter pincode number")
        refused(R.id.area, "", "Adyar", "Enter the area")
        // None of the refused submits reached the server.
        assertEquals(emptyList<Any>(), players())
    }

    @Test
    fun aStoredPlayerTheListNoLongerHoldsGivesWayToTheFirst() {
        saveFirstPlayer()
        val prefs = home.getPreferences(Context.MODE_PRIVATE)
        // commit() writes synchronously, so the activity built next reads the stale id.
        prefs.edit().putString("playerId", "999999").commit()
        // The app starts again with a player id the server no longer lists.
        home = Robolectric.buildActivity(SKHomeActivity::class.java).setup().get()
        // Waits for the start screen with the progress overlay hidden, by which time the player
        // list has been fetched.
        AppHost.waitFor { home.currentFragment is SKNotificationsFragment && !loading() }
        // The stale id is replaced by the only player the server lists.
        assertEquals(players().single()["id"].toString(), prefs.getString("playerId", null))
    }

    @Test
    fun savingWithTheMotherShownBringsTheFatherBackWithHisLabels() {
        saveFirstPlayer()
        val profile = home.currentFragment as SKProfileFragment
        later { profile.imageBase64 != null }
        profile.requireView().findViewById<CheckBox>(R.id.checkBox).performClick()
        // Shows the mother tab before saving.
        click(profile, R.id.ButtonMother)
        submit(profile)
        assertEquals("Profile of $name saved", alertMessage())
        // After the save, the shared fields show the father again, with his label and no error.
        assertEquals(listOf(home.getString(R.string.ns_fmname), "Ravi", ""), parentField(profile, R.id.fm_name))
    }

    @Test
    fun aPlayerRegisteredWithoutParentsIsCompletedByAnUpdate() {
        // Registers a player with only a name over HTTP, using the token of a server login. The
        // app then opens the form for that player.
        val profile = login {
            post("registerplayer", mapOf("name" to name), post("login", mapOf("userName" to name, "password" to "secret"))["token"] as String)
        }
        // An existing but incomplete player gets "Update" rather than "Save Profile" or a
        // registration button.
        assertEquals("Update", profile.requireView().findViewById<Button>(R.id.submit).text)
        fill(profile, name)
        pickFromGallery(profile, Color.BLUE)
        submit(profile)
        assertEquals("Profile of $name saved", alertMessage())
        // The update sent the parents that fill typed.
        assertEquals(listOf("Ravi", "Uma"), listOf("fatherName", "motherName").map { players().single()[it] })
    }

    /** ShowCamera with its camera answered [answer] and [photo]. */
    private fun camera(answer: Int, photo: Intent?) = Robolectric.buildActivity(ShowCamera::class.java).setup().get().also {
        // Answers the first request ShowCamera starts on setup, the capture, with the given result
        // code and intent.
        shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, answer, photo)
    }

    @Test
    fun cameraScreenEndsWhenTheCameraOrTheCropIsCancelled() {
        // A cancelled capture finishes the screen without a crop request.
        assertTrue(camera(Activity.RESULT_CANCELED, null).isFinishing)
        val cropping = camera(Activity.RESULT_OK, Intent().putExtra("data", bitmap(Color.RED)))
        // A cancelled crop finishes it too.
        shadowOf(cropping).receiveResult(shadowOf(cropping).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cropping.isFinishing)
    }

    @Test
    fun cropWithoutAPictureHandsBackThePhoto() {
        val cropping = camera(Activity.RESULT_OK, Intent().putExtra("data", bitmap(Color.RED)))
        // An OK crop result with no "data" extra makes ShowCamera return the captured red photo.
        shadowOf(cropping).receiveResult(shadowOf(cropping).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).resultCode)
        assertColor(Color.RED, shadowOf(cropping).resultIntent.getParcelableExtra("data")!!)
    }

    // --- driving the app ---

    /** Signs [name] up, runs [before] on the server, then logs in through the app. */
    private fun login(before: () -> Unit = {}): SKProfileFragment {
        // "9" followed by nextInt(100_000_000, 999_999_999), which always has nine digits, gives a
        // ten-digit number starting with 9.
        val phone = "9" + Random.nextInt(100_000_000, 999_999_999)
        post("signup", mapOf("userName" to name, "password" to "secret", "phoneNumber" to phone))
        // Runs after signup but before the app logs in, so anything it creates on the server shows
        // in the form the app opens.
        before()
        AppHost.logIn(home, name, "secret")
        AppHost.waitFor { !loading() }
        // The cast fails if the app lands on any screen other than the profile form.
        return home.currentFragment as SKProfileFragment
    }

    private fun fill(p: SKProfileFragment, name: String) {
        type(p, R.id.name, name)
        edit(p, R.id.dob).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month 4 is May, because Calendar months count from 0.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 9, 4, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The second radio button, which registersAPlayerThenUpdatesIt expects to be sent as
        // gender "F".
        p.requireView().findViewById<RadioButton>(R.id.radioButton2).performClick()
        type(p, R.id.phonenumber, "9876543210")
        type(p, R.id.email, "kid@example.com")
        choose(p, R.id.school, 1)
        choose(p, R.id.shoe, 2)
        choose(p, R.id.location, 4)
        type(p, R.id.street, "1 Main Road")
        type(p, R.id.area, "Adyar")
        type(p, R.id.pincode, "600020")
        type(p, R.id.fm_name, "Ravi")
        type(p, R.id.fm_occupation, "Engineer")
        type(p, R.id.fm_phone, "9000000001")
        // The father's values are typed first; this switches the shared fields to the mother.
        click(p, R.id.ButtonMother)
        type(p, R.id.fm_name, "Uma")
        type(p, R.id.fm_occupation, "Doctor")
        type(p, R.id.fm_phone, "9000000002")
        // Ticks the terms box, which submit requires.
        p.requireView().findViewById<CheckBox>(R.id.checkBox).performClick()
    }

    private fun choose(p: SKProfileFragment, id: Int, item: Int) {
        edit(p, id).performClick()
        // The field opens an alert list, and item is the position clicked in it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        idle()
    }

    /** Logs in and saves [name] with a picture as the account's first player, on the form login opened. */
    private fun saveFirstPlayer() = login().also { fill(it, name); pickFromGallery(it, Color.BLUE); submit(it) }

    private fun submit(p: SKProfileFragment) {
        // Clears earlier alerts, so alertMessage sees only one raised by this submit, or null when
        // none came.
        ShadowAlertDialog.reset()
        click(p, R.id.submit)
        AppHost.waitFor { !loading() }
    }

    /** The profile's alerts all carry the title "Success". */
    private fun alertMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let {
        // Fails the test on any alert titled other than "Success".
        assertEquals("Success", shadowOf(it).title)
        shadowOf(it).message?.toString()
    }

    /** The picture sheet's gallery choice: GalleryActivity runs, the device's gallery hands back [color]. */
    private fun pickFromGallery(p: SKProfileFragment, color: Int) {
        click(p, R.id.imagebtn)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.gallery)!!.performClick()
        // The sheet's gallery choice starts GalleryActivity for a result from home, and the test
        // builds it from that intent.
        val started = shadowOf(home).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, started.intent).setup().get()
        val pick = shadowOf(gallery).nextStartedActivityForResult
        // GalleryActivity's own pick request is answered with the content URI of a picture stored
        // through MediaStand.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture(color)))
        // Passes GalleryActivity's result on to home.
        shadowOf(home).receiveResult(started.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
    }

    /**
     * insertImage writes the bitmap through MediaStand and returns its content URI as a string.
     */
    private fun picture(color: Int) = Uri.parse(MediaStore.Images.Media.insertImage(home.contentResolver, bitmap(color), "pick", null))
    /**
     * 400x300, so the shown 150x150 picture in the camera test is known to be scaled.
     */
    private fun bitmap(color: Int) = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    /** [color] as JPEG gives it back, in the middle of the picture. */
    private fun assertColor(color: Int, b: Bitmap) = b.getPixel(b.width / 2, b.height / 2).let {
        // Every channel of the centre pixel must be within 15 of the expected colour, which JPEG
        // loss allows. For example, blue (0, 0, 255) read back as (3, 5, 250) passes. The failure
        // message is the pixel in hex.
        assertTrue(Integer.toHexString(it), listOf(Color::red, Color::green, Color::blue).all { c -> Math.abs(c(it) - c(color)) < 16 })
    }
    /**
     * Throws until a bitmap is shown, which the waiting loops in the tests check first.
     */
    private fun shownBitmap(view: ImageView) = (view.drawable as BitmapDrawable).bitmap
    private fun items(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) }
    /**
     * Reads an SKEditTextView's label, its text and its error, in that order.
     */
    private fun parentField(f: SKBaseFragment, id: Int) =
        listOf(f.requireView().findViewById<SKEditTextView>(id).findViewById<TextView>(R.id.my_namespace).text.toString(), edit(f, id).text.toString(), error(f, id))
    private fun error(f: SKBaseFragment, id: Int) = f.requireView().findViewById<SKEditTextView>(id).findViewById<TextView>(R.id.my_error).text.toString()

    /** Waits for [done] with the clock running (Picasso hands its pictures over after a delay). */
    private fun later(done: () -> Boolean) = AppHost.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }
    /**
     * Runs only the tasks already due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The app shows progress_overlay while a server call runs, so a hidden overlay marks the call
     * done.
     */
    private fun loading() = home.findViewById<View>(R.id.progress_overlay).visibility == View.VISIBLE
    /**
     * SKEditTextView wraps the EditText as my_edit, the label as my_namespace and the error as
     * my_error.
     */
    private fun edit(f: SKBaseFragment, id: Int) = f.requireView().findViewById<SKEditTextView>(id).findViewById<EditText>(R.id.my_edit)
    private fun type(f: SKBaseFragment, id: Int, text: String) = edit(f, id).setText(text)
    private fun click(f: SKBaseFragment, id: Int) {
        f.requireView().findViewById<View>(id).performClick()
        // Idles after the click, so any dialog or fragment it opens exists before the next step.
        idle()
    }

    // --- the server, over HTTP ---

    @Suppress("UNCHECKED_CAST")
    private fun players() = (post("login", mapOf("userName" to name, "password" to "secret"))["result"] as Map<String, Any?>)["lstPlayer"] as List<Map<String, Any?>>

}

/** Robolectric's own stand-in answers a blank 100x100 picture; this one reads the picture [url] names. */
@Implements(MediaStore.Images.Media::class)
class MediaPictures {
    companion object {
        @JvmStatic @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = cr.openInputStream(url)!!.use { BitmapFactory.decodeStream(it) }
    }
}

/** Stands in for the device's media store (authority "media"): each picture is a file on external storage. */
class MediaStand : ContentProvider() {
    /**
     * Ids start at 1, so the first inserted picture's URI ends in /1.
     */
    private var count = 0L
    /**
     * Each id maps to its own JPEG file under external storage. The folder changes between tests,
     * which is why launch clears FileProvider's cache.
     */
    private fun file(uri: Uri) = File(Environment.getExternalStorageDirectory(), "media${uri.lastPathSegment}.jpg")
    override fun onCreate() = true
    /**
     * Registers streams for the new URI on the shadow ContentResolver, so writing the JPEG and
     * later reading it through openInputStream both go to the file for that id.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, ++count).also {
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file(it)) }
        shadowOf(context!!.contentResolver).registerInputStreamSupplier(it) { FileInputStream(file(it)) }
    }
    /**
     * Ignores the projection and filters, and answers a single row with the file path in the DATA
     * column.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(file(uri).path)) }
    /**
     * Reports one row changed without touching anything.
     */
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 1
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 1
    override fun getType(uri: Uri) = "image/jpeg"
}
