/*
 * Drives a player profile form: onViewCreated attaches the pickers, the parent tabs, gender,
 * agreement, picture and submit handlers, then updatePageContent fills the form from the shared
 * response map (result.lstPlayer, boards, shoes, locations). The father's and mother's details
 * share one set of three fields; showFatherDetails and showMotherDetails swap values between those
 * fields and localJson, and onTextViewTextChanged stores typing under whichever parent
 * isFatherSelected names. Pictures come back through onActivityResult and are cut to a 150-pixel
 * circle held as Base64 PNG in imageBase64. Submit validates in a fixed order, requestJSON builds
 * the payload for SKServiceManager, and didFinishedResponse merges the returned player into the
 * response before calling updatePageContent again.
 */
package alvanix.creothoughts.com

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.text.Editable
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoTools

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID

open class SKProfileFragment : SKBaseFragment() {
    /**
     * Base64 PNG of the current picture, or null when there is none. Submit refuses to go on while
     * it is null, getImage only wires the full-screen tap when it is set, and requestJSON sends it
     * unless it equals "test".
     */
    var imageBase64: String? = null
    val PICK_IMAGE = 1
    /**
     * Server ids, not list positions, of the chosen board, shoe and location. They come from the
     * loaded player or from the picker dialogs, and requestJSON unwraps each with !!, so all three
     * must be set before a submit builds its payload.
     */
    var SCHOOL_ID: Int? = null
    var SHOE_ID: Int? = null
    var LOCATION_ID: Int? = null
    /**
     * Id of the loaded player's address; requestJSON adds it to the address map only when an
     * existing player is updated.
     */
    var addressId: Long? = null
    /**
     * Gender code sent as "gender": "M" for radioButton1 and "F" for any other state of the group.
     */
    var GENDER_ID = "M"
    /**
     * Picker sheet opened by the image button. onActivityResult dismisses it with !!, so a picture
     * result is expected only after that sheet was shown.
     */
    var mBottomSheetDialog: BottomSheetDialog? = null
    var selectedBitmap: Bitmap? = null
    var imagevalue : String = ""
    /**
     * Parent details under the keys fatherName, fatherOccupation and fatherMobileNo and their
     * three mother counterparts. updatePageContent puts all six keys on every path, and the submit
     * handler and requestJSON rely on that when they cast or unwrap them.
     */
    var localJson : HashMap<String, String> = HashMap();

    /**
     * Which parent the shared fm_name, fm_occupation and fm_phone fields show right now; it
     * decides which keys typing and tab switches write to.
     */
    var isFatherSelected : Boolean = true
    /**
     * Set only by the terms checkbox; submit stops with an alert while it is false.
     */
    var isAgrement : Boolean = false
    /**
     * Request codes matched in onActivityResult; the gallery and camera codes are the ones handled
     * there.
     */
    private val GALLERY_ACTIVITY_CODE = 200
    private val RESULT_CROP = 400
    private val RESULT_CAMERA_CROP = 600

    /**
     * Full URL of the server picture, built as imageBaseURL followed by the player's image name.
     */
    var imageURL : String? = ""
    // Picasso holds a target only weakly, so the fragment keeps the picture's target itself.
    var imageTarget : SKProfilePageContentTarget? = null

    /**
     * Stores an already encoded Base64 picture for getImage and requestJSON to read later.
     */
    fun setBaseImage(img64 : String) {
        imageBase64 = img64
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The age group label stays hidden until a birth date is picked or loaded; the tournament
        // label stays hidden throughout.
        val agegroup = view.findViewById(R.id.age_group_textview) as TextView
        agegroup.visibility = View.GONE

        val tournment = view.findViewById(R.id.tournment_textview) as TextView
        tournment.visibility = View.GONE

        (view.findViewById(R.id.phonenumber) as SKEditTextView).showNumberPad()
        (view.findViewById(R.id.phonenumber) as SKEditTextView).setInputLength(10)

        (view.findViewById(R.id.fm_phone) as SKEditTextView).showNumberPad()
        (view.findViewById(R.id.fm_phone) as SKEditTextView).setInputLength(10)

        (view.findViewById(R.id.pincode) as SKEditTextView).setInputLength(6)
        (view.findViewById(R.id.pincode) as SKEditTextView).showNumberPad()

        // Cleared before updatePageContent runs, so no leftover picture counts as chosen; a loaded
        // server picture or a new pick sets it again.
        imageBase64 = null;

        // One Calendar is shared by the date listener and the click handler, so the picker reopens
        // on the last chosen date and otherwise opens on today.
        var cal = Calendar.getInstance()
        val date = view.findViewById(R.id.dob) as SKEditTextView
        val dob = date.findViewById(R.id.my_edit) as EditText
        // Not focusable, so a tap reaches the click listener below and opens the date picker
        // instead of the keyboard; the school, shoe and location fields do the same with their
        // list dialogs.
        dob.isFocusable = false

        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(picker: DatePicker, year: Int, monthOfYear: Int,
                                   dayOfMonth: Int) {
                // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored
                // unchanged.
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // Must match the "dd/MM/yyyy" pattern that getAge parses: the fifth of March in
                // year Y is written 05/03/Y, and getAge receives that same string.
                val myFormat = "dd/MM/yyyy"
                val sdf = SimpleDateFormat(myFormat, Locale.US)

                val date = view.findViewById(R.id.dob) as SKEditTextView
                val dob = date.findViewById(R.id.my_edit) as EditText
                dob.setText(sdf.format(cal.getTime()))

                // The label and SKSingleton.ageGroup are refreshed together, so other screens read
                // the same group that is shown here.
                val ageGroup = ageGroupText(getAge(sdf.format(cal.getTime())));
                val agegroup = view.findViewById(R.id.age_group_textview) as TextView
                agegroup.text = ageGroup;
                SKSingleton.instance.ageGroup = ageGroup;
                agegroup.visibility = View.VISIBLE
            }
        }
        (view.findViewById(R.id.dob) as SKEditTextView)
            .findViewById<EditText>(R.id.my_edit)
            .setOnClickListener (object: View.OnClickListener {
                override fun onClick(v: View?) {
                    homeActivity?.hideKeyBoard()
                    val agegroup = view.findViewById(R.id.age_group_textview) as TextView
                    // The label turns visible as soon as the field is tapped, before a date is
                    // chosen, so until the picker returns it shows the earlier value or nothing.
                    agegroup.visibility = View.VISIBLE;
                            DatePickerDialog(homeActivity, dateSetListener,
                                cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH)).show()
                }

            })


        //School
        val schoolEdittext = view.findViewById(R.id.school) as SKEditTextView
        val school = schoolEdittext.findViewById<EditText>(R.id.my_edit)
        school.isFocusable = false

        (view.findViewById(R.id.school) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setOnClickListener(SchoolClickListener())

        //Shoe
        (view.findViewById(R.id.shoe) as SKEditTextView)
            .findViewById<EditText>(R.id.my_edit).isFocusable = false
        (view.findViewById(R.id.shoe) as SKEditTextView)
            .findViewById<EditText>(R.id.my_edit).setOnClickListener(ShoeClickListener())

        //Location
        (view.findViewById(R.id.location) as SKEditTextView)
            .findViewById<EditText>(R.id.my_edit).isFocusable = false
        (view.findViewById(R.id.location) as SKEditTextView)
            .findViewById<EditText>(R.id.my_edit).setOnClickListener(LocationClickListener())



        (view.findViewById(R.id.ButtonFather) as Button).setTextColor(resources.getColor(R.color.red))
        // Fills the form from the response before the remaining listeners are attached; the father
        // button was coloured red just above because the father's details show first.
        updatePageContent()

    (view.findViewById(R.id.ButtonFather) as Button)
            .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        homeActivity?.hideKeyBoard()
                                        // Saves the mother's typed values and loads the father's
                                        // into the shared fields; nothing changes when the father
                                        // is already shown.
                                        showFatherDetails()
                                    }
                                }
            )

    (view.findViewById(R.id.ButtonMother) as Button)
            .setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            homeActivity?.hideKeyBoard()
            // Saves the father's typed values and loads the mother's into the shared fields;
            // nothing changes when the mother is already shown.
            showMotherDetails()
        }
    }
    )

    (view.findViewById(R.id.termconditions) as Button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    homeActivity?.hideKeyBoard()
                    // Opens the terms page through the home activity; the fragment takes
                    // isAgrement only from the checkbox, not from this page.
                    homeActivity?.showFragment(pageTypeTermsAndConditions, null, null)
                }
            }
            )


    (view.findViewById(R.id.radioGroup) as? RadioGroup)?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            homeActivity?.hideKeyBoard()

            // Reads the group's checked button instead of checkedId; any button other than
            // radioButton1, including an empty selection, gives "F".
            if (R.id.radioButton1 == group!!.getCheckedRadioButtonId()) {
                GENDER_ID = "M";
            } else {
                GENDER_ID = "F"
            }
        }

    })

    (view.findViewById(R.id.checkBox) as? CheckBox)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            homeActivity?.hideKeyBoard()

            if (isChecked) {
                isAgrement = true;
            } else {
                isAgrement = false;
            }
        }

    })


    (view.findViewById(R.id.imagebtn) as Button)
            .setOnClickListener(ImageButtonClickListener())


    (view.findViewById(R.id.submit) as Button)
            .setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            homeActivity?.hideKeyBoard()

            // The checks run in a fixed order and stop at the first failure: picture, agreement,
            // the father's three values, the mother's three values, the optional email, the phone
            // number, the pincode. A request is sent only when every one passes.
            if (isProceed()) {
                //If everything is okay
                val fatherName = localJson.get("fatherName") as String
                val fatherMobileNo = localJson.get("fatherMobileNo") as String
                val fatherOccupation = localJson.get("fatherOccupation") as String

                val motherName = localJson.get("motherName") as String
                val motherMobileNo = localJson.get("motherMobileNo") as String
                val motherOccupation = localJson.get("motherOccupation") as String

                if (imageBase64 == null) {
                    showAlert("Please choose image to upload");
                } else if (isAgrement == false) {
                    showAlert("Please accept terms and contions");
                } else {
                    // Each parent error first switches the shared fields to that parent, so the
                    // message appears under the values it refers to. The mobile tests reduce to
                    // length != 10: "98765" fails, and so does an empty number.
                    if (fatherName.length <= 0) {
                        showFatherDetails()
                        (view.findViewById(R.id.fm_name) as SKEditTextView)
                            .showError("You must fill father name")

                    } else if (fatherMobileNo.length <= 0  || fatherMobileNo.length != 10) {
                        showFatherDetails()
                        (view.findViewById(R.id.fm_phone) as SKEditTextView)
                            .showError("You must fill father mobile number or enter valid number")
                    } else if (fatherOccupation.length <= 0) {
                        showFatherDetails()
                        (view.findViewById(R.id.fm_occupation) as SKEditTextView)
                            .showError("You must fill father occupation")
                    } else if (motherName.length <= 0) {
                        showMotherDetails()
                        (view.findViewById(R.id.fm_name) as SKEditTextView)
                            .showError("You must fill mother name")
                    } else if (motherMobileNo.length <= 0  || motherMobileNo.length != 10) {
                        showMotherDetails()
                        (view.findViewById(R.id.fm_phone) as SKEditTextView)
                            .showError("You must fill mother mobile number or enter valid number");
                    } else if (motherOccupation.length <= 0) {
                        showMotherDetails()
                        (view.findViewById(R.id.fm_occupation) as SKEditTextView)
                            .showError("You must fill mother occupation")
                    } else {
                        //For Email
                        if ((view.findViewById(R.id.email) as SKEditTextView)
                            .getText().trim().length > 0) {
                            // Email is optional. An empty field skips the check, while a filled
                            // one must pass isValidEmail or the handler returns here without
                            // sending.
                            if (!isValidEmail((view.findViewById(R.id.email) as SKEditTextView).getText().trim())) {
                                (view.findViewById(R.id.email) as SKEditTextView)
                                    .showError("Invalid email")
                                return;
                            }
                        }
                        //length() must be 10
                        if ((view.findViewById(R.id.phonenumber) as SKEditTextView)
                            .getText().length != 10) {
                            (view.findViewById(R.id.phonenumber) as SKEditTextView)
                                .showError("Enter valid number")
                        } else if ((view.findViewById(R.id.pincode) as SKEditTextView)
                            .getText().length != 6) {
                            (view.findViewById(R.id.pincode) as SKEditTextView)
                                .showError("Enter pincode number")
                        } else {
                            //All the values are proper now
                            val json = HashMap<String, Any>()
                            // registerplayer is chosen when the response holds no players or the
                            // singleton flags a new player; otherwise updatePlayer. With two
                            // players loaded and isNewPlayerRegister true, the service is still
                            // registerplayer.
                            if (!wasRegistered() || SKSingleton.instance.isNewPlayerRegister) {
                                json.put(keyServiceName, "registerplayer")
                            } else {
                                json.put(keyServiceName, "updatePlayer")
                            }
                            val service: SKServiceManager =
                                SKServiceManager()
                            // The home activity is the delegate for the reply. The request body
                            // comes from requestJSON, while the map passed to execute carries only
                            // the service name.
                            service.delegate = homeActivity as SKServiceDelegate?
                            service.pageType = pageTypeProfile
                            service.jsonObject = requestJSON()
                            service.execute(json)
                        }
                    }
                }
            }
        }

    })

        // Runs after updatePageContent, whose Picasso load may finish later; onActivityResult
        // calls it again after a new pick.
        getImage()

        // Join and its placeholder start hidden. updatePageContent may show the placeholder again
        // for an incomplete profile, and the join click only hides the keyboard.
        val join = view.findViewById(R.id.join) as Button
        join.visibility = View.GONE

        val join_placeholder = view.findViewById(R.id.join_placeholder) as TextView
        join_placeholder.visibility = View.GONE

        (view.findViewById(R.id.join) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                homeActivity?.hideKeyBoard()

            }
        });

        // The notification flag is used once: it is cleared before the ticket page opens, so a
        // later view creation stays on the profile.
        if(homeActivity?.isNeedtoloadNotification == true) {
            homeActivity?.isNeedtoloadNotification = false
            homeActivity?.showTicketPage()
        }
    }


    /**
     * Whether a listener is attached depends on imageBase64 at the time of the call, but the tap
     * decodes imageBase64 again when it happens and passes the Bitmap itself to FullScreenImage as
     * a Parcelable extra.
     */
    fun getImage() {

        if(imageBase64 == null) {
            (view!!.findViewById(R.id.profile_imageview) as android.widget.ImageView).setOnClickListener(null);
        } else {
            (view!!.findViewById(R.id.profile_imageview) as android.widget.ImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val fullScreenIntent = Intent(getContext(), FullScreenImage::class.java)
                    fullScreenIntent.putExtra("BitmapImage", decodeBase64(imageBase64!!))

                    startActivity(fullScreenIntent)
                }
            })
        }
    }

     /**
      * Fills the form from response.result.lstPlayer. With a response and no new-player flag, it
      * takes the player at the singleton's index, or else the first one. A player with fatherName
      * counts as complete and loads every field; a player without it, or an empty list, shows the
      * join prompt with blank parent values. Without a response, or during a new registration, it
      * blanks the parent values, selects male and sets the new-player flag.
      */
     protected fun updatePageContent() {
         // The labels and buttons go back to the father too, before any parent value is loaded.
         showFatherDetails()

         if (response != null && SKSingleton.instance.isNewPlayerRegister == false) {
             // The map is shared through SKSingleton before anything is read from it.
             SKSingleton.instance.response = response!!

             val result: HashMap<String, Any> = response!!.get("result")!! as HashMap<String, Any>
             var playerLists: ArrayList<HashMap<String, Any>>? = result.get("lstPlayer") as ArrayList<HashMap<String, Any>>?

             if (playerLists != null && playerLists.size > 0) {
                 SKSingleton.instance.playerList = playerLists
                 // Defaults to the first player; a stored playerId is turned into a list index by
                 // the singleton.
                 var playerIndex: Long = 0
                 if (SKSingleton.instance.playerId != null) {
                     playerIndex = SKSingleton.instance.indexForPlayer(SKSingleton.instance.playerId!!)
                 }
                SKSingleton.instance.updateDropDown()

                 // playerIndex must lie inside playerLists; get throws for any other index.
                 val player: HashMap<String, Any> = playerLists.get(playerIndex.toInt());

                 // Complete profile: the submit button reads "Save Profile", join is enabled, and
                 // every stored value is copied into the form.
                 if (player.get("fatherName") != null) {

                     val join_placeholder = requireView().findViewById(R.id.join_placeholder) as TextView
                     join_placeholder.visibility = View.GONE

                     SKSingleton.instance.isNewPlayerRegister = false
                     val submit_button = requireView().findViewById(R.id.submit) as Button
                     submit_button.text = "Save Profile"

                     val joinButton = requireView().findViewById(R.id.join) as Button
                     joinButton.isEnabled = true;

                     // These casts need each parent value to be a non-null string whenever
                     // fatherName is present.
                     localJson.put("fatherName", player.get("fatherName") as String)
                     localJson.put("fatherMobileNo", player.get("fatherMobileNo") as String)
                     localJson.put("motherName", player.get("motherName") as String)
                     localJson.put("motherOccupation", player.get("motherOccupation") as String)
                     localJson.put("motherMobileNo", player.get("motherMobileNo") as String)
                     localJson.put("fatherOccupation", player.get("fatherOccupation") as String)
                     (requireView().findViewById(R.id.name) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(player.get("name") as String))
                     (requireView().findViewById(R.id.dob) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(player.get("dob") as String))

                     //Storing age group
                     val ageGroup = ageGroupText(getAge(player.get("dob") as String))
                     // The group is derived from the loaded dob string, so the server value must
                     // use the dd/MM/yyyy form that getAge parses; text that does not parse gives
                     // age 0 and the first group.
                     val agegroup = requireView().findViewById(R.id.age_group_textview) as TextView
                     agegroup.text = ageGroup;
                     SKSingleton.instance.ageGroup = ageGroup;
                    agegroup.visibility = View.VISIBLE

                     // Any gender value other than "M" selects the second button and sets "F".
                     if (player.get("gender") == "M") {
                         (requireView().findViewById(R.id.radioGroup) as RadioGroup).check(
                             R.id.radioButton1
                         );
                         GENDER_ID = "M";
                     } else {
                         GENDER_ID = "F";
                         (requireView().findViewById(R.id.radioGroup) as RadioGroup).check(
                             R.id.radioButton2
                         );
                     }

                     (requireView().findViewById(R.id.phonenumber) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(player.get("mobile") as String))
                     // The mobile number is saved exactly as the field now shows it, after the
                     // setText above.
                     this.saveValue("mobileNo", (requireView().findViewById(R.id.phonenumber) as SKEditTextView).getText())
                     //Saving player id
                     if (wasRegistered()) {
                         var playerID: Long? = playerId(playerIndex.toInt())
                         this.saveValue("playerId", playerID.toString())
                         SKSingleton.instance.playerId = playerID
                     }

                     if (player.get("image") != null) {
                         if(homeActivity != null) {
                             homeActivity!!.updateProfile(
                                 player.get("name") as String,
                                 player.get("email") as String,
                                 player.get("image") as String
                             )
                         }
                         // The home activity's profile header gets the name, email and image name,
                         // while the picture itself is fetched from this URL.
                         imageURL = imageBaseURL + player.get("image") as String

                         // Clearing the cache and skipping the memory cache keep a picture stored
                         // earlier under the same URL from being shown in place of a replaced one.
                         PicassoTools.clearcache(Picasso.with(homeActivity))
                         val target = SKProfilePageContentTarget(this)
                         imageTarget = target

                         Picasso.with(homeActivity).load(imageURL).skipMemoryCache().into(target);
                     } else {
                         // Without a server picture there is no image, so submit asks for one
                         // until the user picks a picture.
                         imageBase64 = null;
                         if(homeActivity != null) {
                             homeActivity!!.updateProfile(
                                 player.get("name") as String,
                                 player.get("email") as String,
                                 null
                             )
                         }
                     }

                     // Email is optional, so it is copied and saved only when the player has one.
                     if (player.get("email") != null) {
                         (requireView().findViewById(R.id.email) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(player.get("email") as String))
                         this.saveValue(
                             "email",
                             (requireView().findViewById(R.id.email) as SKEditTextView).getText()
                                 .trim()
                         )
                     }

                     if (player.get("location") != null) {
                         // The location arrives as a map with id and name; the id is read as Long
                         // and narrowed to Int.
                         val address = player.get("location") as HashMap<String, Any>?
                         LOCATION_ID = (address!!.get("id") as Long).toInt()
                         (requireView().findViewById(R.id.location) as SKEditTextView)
                             .findViewById<EditText>(R.id.my_edit)
                             .setText(SpannableStringBuilder(address.get("name") as String))
                     }

                     if (player.get("shoe") != null) {
                         // The shoe arrives as a bare id. Its name comes from the response's shoes
                         // list, and an id missing from that list leaves the field empty.
                         SHOE_ID = (player.get("shoe") as Long).toInt()
                         (requireView().findViewById(R.id.shoe) as SKEditTextView)
                             .findViewById<EditText>(R.id.my_edit)
                             .setText(getShoeName((player.get("shoe") as Long).toInt()))

                         SKSingleton.instance.shoeName = getShoeName((player.get("shoe") as Long).toInt()).toString()

                     }

                     if (player.get("board") != null) {
                         // The board arrives as a bare id, and its name is looked up in the
                         // response's boards list the same way.
                         SCHOOL_ID = (player.get("board") as Long).toInt()
                         (requireView().findViewById(R.id.school) as SKEditTextView)
                             .findViewById<EditText>(R.id.my_edit)
                             .setText(getSchoolName((player.get("board") as Long).toInt()))
                     }

                     if (player.get("address") != null) {
                         // addressId is kept so that an update sends it inside the address map.
                         val address = player.get("address") as HashMap<String, Any>?
                         addressId = address!!.get("id") as Long
                         (requireView().findViewById(R.id.street) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(address.get("street1") as String))
                         (requireView().findViewById(R.id.area) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(address.get("area") as String))
                         (requireView().findViewById(R.id.pincode) as SKEditTextView).findViewById<EditText>(R.id.my_edit).setText(SpannableStringBuilder(address.get("pinCode") as String))
                     }
                 } else {
                     // Incomplete profile: the placeholder asks for all details, submit reads
                     // "Update", join is disabled, and the parent values start blank.
                     val join_placeholder = requireView().findViewById(R.id.join_placeholder) as TextView
                     join_placeholder.visibility = View.VISIBLE

                     join_placeholder.text = "Please fill all the details to join the class"
                     val submit_button = requireView().findViewById(R.id.submit) as Button
                     submit_button.text = "Update"
                     // Submit updates this player, so its id is kept as for a completed profile.
                     SKSingleton.instance.playerId = playerId(playerIndex.toInt())
                     val joinButton = requireView().findViewById(R.id.join) as Button
                     joinButton.isEnabled = false;
                     // Blank values still keep all six keys present for the submit checks and
                     // requestJSON.
                     localJson.put("fatherName", "")
                     localJson.put("fatherOccupation", "")
                     localJson.put("fatherMobileNo", "")
                     localJson.put("motherName", "")
                     localJson.put("motherOccupation", "")
                     localJson.put("motherMobileNo", "")
                 }
             } else {
                 // No players in the response: the same prompt and blank parent values, with no
                 // player id chosen.
                 val join_placeholder = requireView().findViewById(R.id.join_placeholder) as TextView
                 join_placeholder.visibility = View.VISIBLE

                 join_placeholder.text = "Please fill all the details to join the class"

                 val submit_button = requireView().findViewById(R.id.submit) as Button
                 submit_button.text = "Update"
                 val joinButton = requireView().findViewById(R.id.join) as Button
                 joinButton.isEnabled = false;

                 localJson.put("fatherName", "")
                 localJson.put("fatherOccupation", "")
                 localJson.put("fatherMobileNo", "")
                 localJson.put("motherName", "")
                 localJson.put("motherOccupation", "")
                 localJson.put("motherMobileNo", "")
             }
             //Always set the father name by default
             isFatherSelected = true;
             // Only the father's values are written here. A null or non-empty value is copied in,
             // while an empty one leaves the field's current text; the mother's values reach the
             // fields only when showMotherDetails swaps them in.
             if (localJson.get("fatherName") == null || localJson.get("fatherName")!!.length != 0) {
                 (requireView().findViewById(R.id.fm_name) as SKEditTextView)
                     .findViewById<EditText>(
                         R.id.my_edit
                     )
                     .setText(SpannableStringBuilder(localJson.get("fatherName")))
             }
             if (localJson.get("fatherOccupation") == null || localJson.get("fatherOccupation")!!.length != 0) {
                 (requireView().findViewById(R.id.fm_occupation) as SKEditTextView)
                     .findViewById<EditText>(
                         R.id.my_edit
                     )
                     .setText(SpannableStringBuilder(localJson.get("fatherOccupation")))
             }
             if (localJson.get("fatherMobileNo") == null || localJson.get("fatherMobileNo")!!.length != 0) {
                 (requireView().findViewById(R.id.fm_phone) as SKEditTextView)
                     .findViewById<EditText>(
                         R.id.my_edit
                     )
                     .setText(SpannableStringBuilder(localJson.get("fatherMobileNo")))
             }
         } else {
             // No response, or a new player is being registered. The form starts blank with male
             // selected, and the flag makes submit send registerplayer and makes requestJSON leave
             // out the ids.
             localJson.put("fatherName", "")
             localJson.put("fatherOccupation", "")
             localJson.put("fatherMobileNo", "")
             localJson.put("motherName", "")
             localJson.put("motherOccupation", "")
             localJson.put("motherMobileNo", "")

             (requireView().findViewById(R.id.radioGroup) as RadioGroup).check(
                 R.id.radioButton1
             );
             SKSingleton.instance.isNewPlayerRegister = true
         }
    }
    /**
     * True when response exists and lists at least one player; a response without a "result" entry
     * throws on the !!.
     */
    protected fun wasRegistered(): Boolean {
        var wasRegistered = false
        if (response != null) {
            val result: HashMap<String, Any> = response!!.get("result")!! as HashMap<String, Any>
            var playerLists: ArrayList<HashMap<String, Any>>? = result.get("lstPlayer") as ArrayList<HashMap<String, Any>>?
            if (playerLists != null && playerLists.size > 0) {
                wasRegistered = true
            }
        }
        return wasRegistered
    }

    /**
     * Scales the picture to radius by radius, using the value as the side length, and paints an
     * opaque circle. It then draws the picture with SRC_IN, so only the pixels inside the circle
     * keep the picture and the rest stay transparent. For 150, integer division gives 75, so the
     * centre is (75.7, 75.7) and the radius 75.1.
     */
    fun getRoundedCroppedBitmap(bitmap: Bitmap, radius: Int): Bitmap {
        var bitmapDefaultImg: Bitmap
        var finalBitmap: Bitmap

        // A non-square picture is stretched to a square, not cropped, because both sides become
        // radius.
        if (bitmap.getWidth() != radius || bitmap.getHeight() != radius) {
            bitmapDefaultImg = Bitmap.createScaledBitmap(bitmap, radius, radius, false)

        } else {
            bitmapDefaultImg = bitmap
        }

        finalBitmap = Bitmap.createBitmap(
            bitmapDefaultImg.getWidth(),
            bitmapDefaultImg.getHeight(), Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(finalBitmap)
        val paint = Paint()
        val rect = Rect(
            0, 0, bitmapDefaultImg.getWidth(),
            bitmapDefaultImg.getHeight()
        )

        paint.setAntiAlias(true)

        paint.setFilterBitmap(true)

        paint.setDither(true)
        // Cleared to fully transparent, so the corners outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0)
        // The circle's colour never reaches the result: SRC_IN keeps the source pixels and uses
        // only the circle's alpha.
        paint.setColor(Color.parseColor("#BAB399"))

        canvas.drawCircle(
            bitmapDefaultImg.getWidth() / 2+0.7f,
            bitmapDefaultImg.getHeight() / 2+0.7f,
            bitmapDefaultImg.getWidth() / 2+0.1f, paint
        )
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))

        canvas.drawBitmap(bitmapDefaultImg, rect, rect, paint)

        return finalBitmap
    }
    /**
     * Returns the id of the player at index, or 0 when there is no response or the list is empty;
     * an index past the end of the list throws.
     */
    protected fun playerId(index: Int): Long {
        var playerId: Long = 0
        if (response != null) {
            val result = response!!.get("result")!! as HashMap<String, Any>
            var playerLists = result.get("lstPlayer") as ArrayList<HashMap<String, Any>>?
            if (playerLists != null && playerLists.size > 0) {
                playerId = playerLists.get(index).get("id") as Long
            }
        }
        return playerId
    }
    /**
     * Board names in server order, so a dialog position maps back through getSchoolId. Without a
     * response the fixed schoolBoards array is shown, and the position itself then serves as the
     * id.
     */
    fun getSchoolList(): Array<CharSequence?> {
        var schoolLists: Array<CharSequence?>
        if (response != null) {
            var lists = ArrayList<CharSequence?>()
            val result = response!!.get("result")!! as HashMap<String, Any>
            var boards = result.get("boards")!! as ArrayList<HashMap<String, Any>>
            for (board in boards) {
                var value: CharSequence? = board["name"].toString()
                lists.add(value)
            }
            schoolLists = lists.toTypedArray()
        } else {
            schoolLists = schoolBoards
        }
        return schoolLists
    }
    /**
     * Looks a board up by id, not by position, and returns its name as an Editable; an unknown id
     * or a missing response gives an empty one. With boards [{id 7, name A}], an argument of 7
     * gives A and 0 gives an empty value.
     */
    protected fun getSchoolName(index: Int): Editable {
        var schoolName: Editable? = null
        if (response != null) {
            val result = response!!.get("result")!! as HashMap<String, Any>
            var boards = result.get("boards")!! as ArrayList<HashMap<String, Any>>
            for (board in boards) {
                if ((board["id"] as Long).toInt() == index) {
                    var value = board["name"] as String
                    schoolName = SpannableStringBuilder(value)
                    break
                }
            }

            if (schoolName == null) {
                var name: CharSequence = ""
                schoolName = SpannableStringBuilder(name)
            }
        } else {
            var name: CharSequence = ""
            schoolName = SpannableStringBuilder(name)
        }
        return schoolName
    }
    /**
     * Turns a dialog position into the board's id. With a response, a position past the end of the
     * list throws; without one, the position comes back unchanged.
     */
    fun getSchoolId(index: Int): Int {
        var schoolId: Int = index
        if (response != null) {
            val result = response!!.get("result")!! as HashMap<String, Any>
            var boards = result.get("boards")!! as ArrayList<HashMap<String, Any>>
            var board = boards.get(index)
            schoolId = (board["id"] as Long).toInt()
        }
        return schoolId
    }
    /**
     * Shoe names in server order, matching the positions that getShoeId converts; without a
     * response the fixed shoeTypes array is used.
     */
    protected fun getShoeList(): Array<CharSequence?> {
        var shoeLists: Array<CharSequence?>
        if (response != null) {
            var lists = ArrayList<CharSequence?>()
            val result = response!!.get("result")!! as HashMap<String, Any>
            var shoes = result.get("shoes")!! as ArrayList<HashMap<String, Any>>
            for (shoe in shoes) {
                var value: CharSequence? = shoe["name"] as String
                lists.add(value)
            }
            shoeLists = lists.toTypedArray()
        } else {
            shoeLists = shoeTypes
        }
        return shoeLists
    }
    /**
     * Turns a dialog position into the shoe's id, or returns the position when there is no
     * response.
     */
    fun getShoeId(index: Int): Int {
        var shoeId: Int = index
        if (response != null) {
            val result = response!!.get("result")!! as HashMap<String, Any>
            var shoes = result.get("shoes")!! as ArrayList<HashMap<String, Any>>
            var shoe = shoes.get(index)
            shoeId = (shoe["id"] as Long).toInt()
        }
        return shoeId
    }
    /**
     * Looks a shoe up by id and returns its name; an unknown id or a missing response gives an
     * empty Editable.
     */
    protected fun getShoeName(index: Int): Editable {
        var shoeName: Editable? = null
        if (response != null) {
            val result = response!!.get("result")!! as HashMap<String, Any>
            var shoes = result.get("shoes")!! as ArrayList<HashMap<String, Any>>
            for (shoe in shoes) {
                if ((shoe["id"] as Long).toInt() == index) {
                    var value = shoe["name"] as String
                    shoeName = SpannableStringBuilder(value)
                    break
                }
            }
            if (shoeName == null) {
                var name: CharSequence = ""
                shoeName = SpannableStringBuilder(name)
            }
        } else {
            var name: CharSequence = ""
            shoeName = SpannableStringBuilder(name)
        }
        return shoeName
    }
    /**
     * Location names in server order, used both for the dialog and for the text set after a pick;
     * without a response the fixed locations array is used.
     */
    fun getLocationList(): Array<CharSequence?> {
        var locationLists: Array<CharSequence?>
        if (response != null) {
            var lists = ArrayList<CharSequence?>()
            val result = response!!.get("result")!! as HashMap<String, Any>
            var locations = result.get("locations")!! as ArrayList<HashMap<String, Any>>
            for (location in locations) {
                var value = location["name"] as String
                lists.add(value)
            }
            locationLists = lists.toTypedArray()
        } else {
            locationLists = locations
        }
        return locationLists
    }
    /**
     * Turns a dialog position into the location's id, or returns the position when there is no
     * response.
     */
    fun getLocationId(index: Int): Int {
        var locationId: Int = index
        if (response != null) {
            val result = response!!.get("result")!! as HashMap<String, Any>
            var locations = result.get("locations")!! as ArrayList<HashMap<String, Any>>
            var location = locations.get(index)
            locationId = (location["id"] as Long).toInt()
        }
        return locationId
    }
    /**
     * Finds which shared parent field changed by comparing the hash code of its text with that of
     * the changed sequence, then stores the field's text under the father or mother key as
     * isFatherSelected says. The third test has no braces and takes the if/else after it as its
     * body, so the three reset calls below run after every call, whichever field matched.
     */
    override fun onTextViewTextChanged(sequence: CharSequence) {

        if((requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<EditText>(R.id.my_edit).getText()
                .hashCode() == sequence.hashCode()) {
            if (isFatherSelected) {
                localJson.put(
                    "fatherName",
                    (requireView().findViewById(R.id.fm_name) as SKEditTextView).getText()
                )
            } else {
                localJson.put(
                    "motherName",
                    (requireView().findViewById(R.id.fm_name) as SKEditTextView).getText()
                )
            }
        } else if((requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<EditText>(R.id.my_edit).getText()
                .hashCode() == sequence.hashCode()) {
            if (isFatherSelected) {
                localJson.put(
                    "fatherOccupation", (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).getText()
                )
            } else {
                localJson.put(
                    "motherOccupation", (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).getText()
                )
            }
        } else if((requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<EditText>(R.id.my_edit).getText()
                .hashCode() == sequence.hashCode())
            if (isFatherSelected) {
                localJson.put(
                    "fatherMobileNo",
                    (requireView().findViewById(R.id.fm_phone) as SKEditTextView).getText()
                )
            } else {
                localJson.put(
                    "motherMobileNo",
                    (requireView().findViewById(R.id.fm_phone) as SKEditTextView).getText()
                )
            }
        (requireView().findViewById(R.id.fm_name) as SKEditTextView).reset()
        (requireView().findViewById(R.id.fm_phone) as SKEditTextView).reset()
        (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).reset()

    }

    /**
     * Switches the shared fields to the father: labels and button colours change, the flag flips,
     * the fields' current text is saved as the mother's values, and the father's stored values are
     * loaded. Nothing happens when the father is already shown.
     */
    protected fun showFatherDetails() {
        if (!isFatherSelected) {
            (requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<TextView>(R.id.my_namespace).setText(
                getString(R.string.ns_fmname)
            );
            (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<TextView>(R.id.my_namespace).setText(
                getString(
                    R.string.ns_fmoccupation
                )
            );
            (requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<TextView>(R.id.my_namespace).setText(
                getString(R.string.ns_fmphone)
            );

            (requireView().findViewById(R.id.ButtonFather) as Button)
                .setTextColor(resources.getColor(R.color.red));
            (requireView().findViewById(R.id.ButtonMother) as Button)
                .setTextColor(resources.getColor(R.color.colorPrimary));
            // The flag flips before the setText calls below, so any text-change callback they
            // trigger is stored by onTextViewTextChanged under the father's keys, not the
            // mother's.
            isFatherSelected = true;

            localJson.put(
                "motherName", (requireView().findViewById(R.id.fm_name) as SKEditTextView).getText()
            )
            localJson.put(
                "motherOccupation", (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).getText()
            )
            localJson.put(
                "motherMobileNo", (requireView().findViewById(R.id.fm_phone) as SKEditTextView).getText()
            )

            if (localJson.get("fatherName") != null && localJson.get("fatherName")!!.length == 0) {
                (requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(""))
            } else {
                (requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(localJson.get("fatherName")))
            }
            if (localJson.get("fatherOccupation") != null && localJson.get("fatherOccupation")!!.length == 0) {
                (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(""))
            } else {
                (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(localJson.get("fatherOccupation")))
            }
            if (localJson.get("fatherMobileNo") != null && localJson.get("fatherMobileNo")!!.length == 0) {
                (requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(""))
            } else {
                (requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(localJson.get("fatherMobileNo")))
            }
        }
    }

    /**
     * Mirror of showFatherDetails: saves the fields' text as the father's values and loads the
     * mother's, flipping the flag before any setText so callbacks write to the mother's keys.
     */
    protected fun showMotherDetails() {
        if (isFatherSelected) {
            (requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<TextView>(R.id.my_namespace).setText(
                getString(R.string.ns_mname)
            );
            (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<TextView>(R.id.my_namespace).setText(
                getString(
                    R.string.ns_moccupation
                )
            )
            (requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<TextView>(R.id.my_namespace).setText(
                getString(R.string.ns_mphone)
            );

            (requireView().findViewById(R.id.ButtonFather) as Button)
                .setTextColor(resources.getColor(R.color.colorPrimary));
            (requireView().findViewById(R.id.ButtonMother) as Button)
                .setTextColor(resources.getColor(R.color.red));
            isFatherSelected = false

            localJson.put(
                "fatherName", (requireView().findViewById(R.id.fm_name) as SKEditTextView).getText()
            )
            localJson.put(
                "fatherOccupation", (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).getText()
            )
            localJson.put(
                "fatherMobileNo", (requireView().findViewById(R.id.fm_phone) as SKEditTextView).getText()
            )

            if (localJson.get("motherName") != null && localJson.get("motherName")!!.length == 0) {
                (requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(""))
            } else {
                (requireView().findViewById(R.id.fm_name) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(localJson.get("motherName")))
            }
            if (localJson.get("motherOccupation") != null && localJson.get("motherOccupation")!!.length == 0) {
                (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(""))
            } else {
                (requireView().findViewById(R.id.fm_occupation) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(localJson.get("motherOccupation")))
            }
            if (localJson.get("motherMobileNo") != null && localJson.get("motherMobileNo")!!.length == 0) {
                (requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(""))
            } else {
                (requireView().findViewById(R.id.fm_phone) as SKEditTextView).findViewById<EditText>(
                    R.id.my_edit
                ).setText(SpannableStringBuilder(localJson.get("motherMobileNo")))
            }
        }
    }

    /**
     * Both branches leave a 150×150 circular PNG in imageBase64, show it in the profile view and
     * close the picker sheet. A picture that fails to load changes none of these.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Gallery path: the gallery screen returns a content Uri under "image". Its DATA column
        // gives a file path, compressImage writes a scaled JPEG copy, and that copy is read back
        // through a FileProvider Uri.
        if (requestCode == GALLERY_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            var source: Uri? = data?.getParcelableExtra<Uri>("image")
            var selectedImage: Bitmap? = null
            try {
                var filePathColumn = arrayOf(MediaStore.Images.Media.DATA);

                var cursor = context!!.contentResolver.query(
                        source!!, filePathColumn, null, null, null
                );

                // Expects the query to return a cursor with at least one row; failures other than
                // IOException are not caught by the handler below.
                cursor!!.moveToFirst();

                var columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                var filePath = cursor.getString(columnIndex);

                cursor.close();

                // filePath now names the new JPEG written by compressImage, not the original
                // picture.
                filePath = compressImage(filePath);

                val file = File(filePath)
                try {
                    // createNewFile returns false when the file already exists, which it does
                    // after compressImage, so the JPEG is left as written.
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException, which the IOException handler does not catch.
                source = FileProvider.getUriForFile(
                    context!!,
                    "android3.maxtingapp.provider",
                    file
                )

                // Grants the com.android.camera package read and write access to this Uri.
                context!!.grantUriPermission(
                    "com.android.camera",
                    source,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )

                selectedImage = MediaStore.Images.Media.getBitmap(context!!.contentResolver, source)
                val bytearroutstream = ByteArrayOutputStream()
                // PNG ignores the quality argument, so this round trip gives a lossless copy of
                // the loaded bitmap.
                selectedImage!!.compress(Bitmap.CompressFormat.PNG, 70, bytearroutstream)
                selectedImage =
                    BitmapFactory.decodeByteArray(bytearroutstream.toByteArray(), 0, bytearroutstream.size())

            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(getContext(), "Bitmap not load!" + e.message, Toast.LENGTH_SHORT).show()
                return
            }

            selectedBitmap = selectedImage
            // Replaced below by the circular version; selectedBitmap keeps the full-size picture.
            imageBase64 = encodeTobase64(selectedBitmap!!)

            //Code to crop the bitmap
            val resized = Bitmap.createScaledBitmap(selectedBitmap!!,
                150, 150, true)

            // The picture is already 150 by 150, so getRoundedCroppedBitmap with 150 draws it
            // without scaling again.
            var circleImage = getRoundedCroppedBitmap(resized, 150)
            imageBase64 = encodeTobase64(circleImage)

            val imgView = requireView().findViewById(R.id.profile_imageview) as ImageView
            // display the image on screen
            imgView.setImageBitmap(decodeBase64(imageBase64!!))

            // Runs getImage again so that tapping the new picture opens it full screen.
            getImage()
            mBottomSheetDialog!!.dismiss()
        }

        // Camera path: ShowCamera returns the picture's Uri as the Intent data. The picture is
        // loaded, passed through PNG and cut to the same 150-pixel circle; a failed load returns
        // without a toast.
        if(requestCode == RESULT_CAMERA_CROP && resultCode == Activity.RESULT_OK){
            val bundle = data!!.data
            try {
               var photo = MediaStore.Images.Media.getBitmap(context!!.contentResolver, bundle)
                var bytearroutstream = ByteArrayOutputStream()
                photo.compress(Bitmap.CompressFormat.PNG, 70, bytearroutstream)
                selectedBitmap = BitmapFactory.decodeByteArray(bytearroutstream.toByteArray(), 0, bytearroutstream.size())

            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

            //Code to crop the bitmap
            val resized = Bitmap.createScaledBitmap(selectedBitmap!!,
                150, 150, true)

            val circleImage : Bitmap = getRoundedCroppedBitmap(resized, 150)
            imageBase64 = encodeTobase64(circleImage)

            val imgView = requireView().findViewById(R.id.profile_imageview) as ImageView
            // display the image on screen
            imgView.setImageBitmap(decodeBase64(imageBase64!!))

            getImage()
            mBottomSheetDialog!!.dismiss();
        }
    }

    // method for bitmap to base64
    fun encodeTobase64(image: Bitmap): String {
        // Encodes as PNG at the bitmap's full size. Base64.DEFAULT inserts line breaks into the
        // text, and decodeBase64 reads it back with the same flag.
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

        return imageEncoded
    }

    // method for base64 to bitmap
    fun decodeBase64(input: String): Bitmap {
        // BitmapFactory returns null when the bytes are not a decodable image.
        var decodedByte = Base64.decode(input, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
    }

    /**
     * Writes a smaller JPEG copy of a picture and returns its path. It reads only the bounds
     * first, fits the size inside 612 by 816 keeping the aspect ratio, picks a sample size,
     * decodes, draws the result scaled into a bitmap of the target size, rotates it by the EXIF
     * orientation, and saves it at quality 80 under getFilename.
     */
    fun compressImage(imageUri : String) : String {
        var filePath = getRealPathFromURI(imageUri);
        var scaledBitmap : Bitmap? = null;

        var options =  BitmapFactory.Options();

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory.
        //Just the bounds are loaded. If you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        var bmp = BitmapFactory.decodeFile(filePath, options);

        var actualHeight = options.outHeight;
        var actualWidth = options.outWidth;

        // Width over height. The limit 612/816 is 0.75, so pictures narrower than that ratio are
        // fitted by height and wider ones by width.
        var imgRatio = actualWidth.toFloat() / actualHeight;

        //max Height and width values of the compressed image is taken as 816x612
        var maxHeight = 816.0f;
        var maxWidth = 612.0f;
        var maxRatio = maxWidth / maxHeight;


        //width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Example: 2000 wide by 4000 tall gives a ratio of 0.5, below 0.75, so the scale is
            // 816/4000 = 0.204 and the target is 408 by 816. A landscape 4000 by 3000 gives 1.33,
            // so the target is 612 wide by 459 tall; exactly 0.75, such as 3000 by 4000, gives 612
            // by 816.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (imgRatio * actualWidth).toInt();
                actualHeight = maxHeight.toInt();
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (imgRatio * actualHeight).toInt();
                actualWidth = maxWidth.toInt();
            } else {
                actualHeight = maxHeight.toInt();
                actualWidth = maxWidth.toInt();

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = ByteArray(16 * 1024);

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (exception : OutOfMemoryError) {
            exception.printStackTrace();

        }

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (exception : OutOfMemoryError) {
            exception.printStackTrace();

        }

        // After the full decode, outWidth and outHeight hold the decoded bitmap's size, so these
        // ratios map it exactly onto the target. The bitmap is drawn centred on (middleX, middleY)
        // and scaled about that same point.
        var ratioX = actualWidth / options.outWidth.toFloat();
        var ratioY = actualHeight / options.outHeight.toFloat();
        var middleX = actualWidth / 2.0f;
        var middleY = actualHeight / 2.0f;

        var scaleMatrix = Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        var canvas = Canvas(scaledBitmap!!);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        try {
            var exif = ExifInterface(filePath);

            // Any other orientation, including the mirrored ones, leaves the pixels unrotated.
            var orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            Log.d("EXIF", "Exif: " + orientation);
            var matrix = Matrix()
            // The rotation is applied to the already scaled bitmap, so a 90 or 270 turn swaps its
            // sides: 408 by 816 becomes 816 by 408.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90f)
                Log.d("EXIF", "Exif: " + orientation)
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180F)
                Log.d("EXIF", "Exif: " + orientation)

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270F)
                Log.d("EXIF", "Exif: " + orientation)
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap!!, 0, 0,
                scaledBitmap!!.getWidth(), scaledBitmap!!.getHeight(), matrix,
                true
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }

        var filename = getFilename();
        try {
            // Only FileNotFoundException is caught, and the path is returned whether or not the
            // write succeeded.
            var out = FileOutputStream(filename);

            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return filename;
    }

    /**
     * Names the output after the current millisecond under MyFolder/Images in external storage;
     * two calls in the same millisecond get the same name.
     */
    fun getFilename() : String {
        var file = File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if(!file.exists()) {
            file.mkdirs();
        }
        var uriSting = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

        return uriSting;
    }

    /**
     * Queries the Uri. When a cursor comes back, the path is the DATA column of its first row;
     * with no cursor, the Uri's own path is used.
     */
    private fun getRealPathFromURI(contentURI: String): String {
        val contentUri = Uri.parse(contentURI)
        val cursor = context!!.getContentResolver().query(contentUri, null, null, null, null)
        return if (cursor == null) {
            contentUri.path!!
        } else {
            cursor.moveToFirst()
            val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            cursor.getString(index)
        }
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the decoded
     * pixels are at most twice the requested area. For 2000 by 4000 into 408 by 816, both ratios
     * round to 5; 8,000,000 / 25 = 320,000 is within the cap of 665,856, so the result stays 5.
     */
    fun calculateInSampleSize(options : BitmapFactory.Options, reqWidth : Int, reqHeight : Int) : Int {
        val height = options.outHeight;
        val width = options.outWidth;
        var inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = Math.round(height.toFloat() / reqHeight.toFloat());
            val halfWidth = Math.round(width.toFloat() / reqWidth.toFloat());

            inSampleSize = if (halfHeight < halfWidth) halfHeight else halfWidth;
        }

        val totalPixels = (width * height).toFloat();
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat();

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Builds a crop request for the file at picUri through a FileProvider Uri, with a square
     * aspect, 280 by 280 output, and return-data asking the crop screen to put the result in the
     * returned Intent. The result would arrive under RESULT_CROP. Any exception, including no
     * activity handling the action, shows a toast.
     */
    private fun performGalleryCrop(picUri: String) {
        try {
            val cropIntent = Intent("com.android.camera.action.CROP")
            val f = File(picUri)
            val contentUri = Uri.fromFile(f)
            var tempUri = context?.let {
                FileProvider.getUriForFile(
                    it,
                    "android3.maxtingapp.provider",
                    f
                )
            }

            context?.grantUriPermission(
                "com.android.camera",
                tempUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            cropIntent.setDataAndType(tempUri, "image/*")
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cropIntent.putExtra("crop", "true")
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            cropIntent.putExtra("outputX", 280)
            cropIntent.putExtra("outputY", 280)
            cropIntent.putExtra("scale", true)
            cropIntent.putExtra("return-data", true)

            startActivityForResult(cropIntent, RESULT_CROP)
        } catch (anfe: Exception) {
            val errorMessage = "your device doesn't support the crop action!" + anfe.message
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * pageTypeProfile also tags the service call from submit, which didFinishedResponse matches
     * before merging the returned player.
     */
    override fun pageType() : String {
        return pageTypeProfile;
    }
    override fun screenTitle(): String {
        return screenProfileTitle
    }
    /**
     * Maps an age in years to one of eight ageGroups entries and appends valueAgeGroup after a
     * space: 0–4 takes the first, then two-year bands 5–6, 7–8, 9–10, 11–12, 13–14 and 15–16, and
     * every other value, negatives and 17 or more, takes the eighth. Age 9 gives ageGroups[3].
     */
    fun ageGroupText(age: Int): String {
        var ageGroup: String
        when (age) {
            0, 1, 2, 3, 4 -> {
                ageGroup = ageGroups[0] as String
            }
            5, 6 -> {
                ageGroup = ageGroups[1] as String
            }
            7, 8 -> {
                ageGroup = ageGroups[2] as String
            }
            9, 10 -> {
                ageGroup = ageGroups[3] as String
            }
            11, 12 -> {
                ageGroup = ageGroups[4] as String
            }
            13, 14 -> {
                ageGroup = ageGroups[5] as String
            }
            15, 16 -> {
                ageGroup = ageGroups[6] as String
            }
            else -> {
                ageGroup = ageGroups[7] as String
            }
        }
        ageGroup = "" + ageGroup + " " + valueAgeGroup
        return ageGroup
    }
    /**
     * Counts whole calendar years only, ignoring month and day, so a birth date in the last week
     * of a year already counts as age 1 on the first day of the next year. Text that does not
     * parse gives 0.
     */
    private fun getAge(dobString: String): Int {
        var date: Date? = null
        val sdf = SimpleDateFormat("dd/MM/yyyy")

        try {
            date = sdf.parse(dobString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (date == null) return 0

        val dob: Calendar
        val today = Calendar.getInstance()

        dob = Calendar.getInstance()
        dob.time = date

        val year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        return year
    }
    /**
     * Walks the children of login_form_layout. Every SKEditTextView gets the shared textWatcher,
     * and all except email and the three parent fields also join viewLists. The range includes
     * childCount, where getChildAt returns null, so neither branch matches and the loop breaks.
     */
    override fun setUpChilds() {
        super.setUpChilds()

        //Check the child views
        val admissionLayout : LinearLayout = requireView().findViewById(R.id.login_form_layout);

        for(j in 0 .. admissionLayout.childCount) {
            val childAt = (requireView().findViewById(R.id.login_form_layout) as LinearLayout).getChildAt(j)
            if (childAt is SKEditTextView &&
                childAt != (requireView().findViewById(R.id.email) as SKEditTextView) && childAt != (requireView().findViewById(R.id.fm_name) as SKEditTextView) &&
                childAt != (requireView().findViewById(R.id.fm_occupation) as SKEditTextView) && childAt != (requireView().findViewById(R.id.fm_phone) as SKEditTextView)) {

                viewLists.add(childAt)

                val childSKEditText: SKEditTextView = childAt
                val childEditText : EditText = childSKEditText.findViewById<EditText>(R.id.my_edit)
                childEditText.addTextChangedListener(textWatcher)
            } else if (childAt is SKEditTextView) {
                val childSKEditText: SKEditTextView = childAt
                val childEditText : EditText = childSKEditText.findViewById<EditText>(R.id.my_edit)
                childEditText.addTextChangedListener(textWatcher)
            }
            if( j == admissionLayout.childCount) {
                break;
            }
        }
    }
    /**
     * Builds the register or update body. Text fields are read as displayed, with email trimmed;
     * the board, shoe and location ids are unwrapped with !!, and the parent values come from
     * localJson, whose six keys updatePageContent guarantees.
     */
    override fun requestJSON(): HashMap<String, Any>? {
        var json = HashMap<String, Any>()
        json.put("name", (requireView().findViewById(R.id.name) as SKEditTextView).getText())
        json.put("gender", GENDER_ID)
        json.put("dob", (requireView().findViewById(R.id.dob) as SKEditTextView).getText())
        json.put("mobile", (requireView().findViewById(R.id.phonenumber) as SKEditTextView).getText())
        json.put("email", (requireView().findViewById(R.id.email) as SKEditTextView).getText().trim())
        json.put("shoe", SHOE_ID!!)

        // The picture goes out as "imageDetails" with its Base64 data, a random UUID as the name
        // and the type png.
        if((this.imageBase64 != null) && (this.imageBase64 != "test")){
            val imageInfo = HashMap<String, Any>()
            val imageReq = imageBase64!!
            imageInfo.put("data", imageReq)
            val uuid = UUID.randomUUID().toString();
            imageInfo.put("name", uuid)
            imageInfo.put("type", "png")
            json.put("imageDetails", imageInfo)
        }
        json.put("board", SCHOOL_ID!!)
        json.put("fatherName", localJson.get("fatherName")!!)
        json.put("fatherOccupation", localJson.get("fatherOccupation")!!)
        json.put("fatherMobileNo", localJson.get("fatherMobileNo")!!)
        json.put("motherName", localJson.get("motherName")!!)
        json.put("motherOccupation", localJson.get("motherOccupation")!!)
        json.put("motherMobileNo", localJson.get("motherMobileNo")!!)
        //Location
        var location = HashMap<String, Any>()
        location.put("name", (requireView().findViewById(R.id.location) as SKEditTextView).getText())
        location.put("id", LOCATION_ID!!)
        json.put("location", location)
        //Address
        var address = HashMap<String, Any>()
        address.put("street1", (requireView().findViewById(R.id.street) as SKEditTextView).getText())
        // street2, city, state and country are always sent empty.
        address.put("street2", "")
        address.put("area", (requireView().findViewById(R.id.area) as SKEditTextView).getText())
        address.put("city", "")
        address.put("state", "")
        address.put("country", "")
        address.put("pinCode", (requireView().findViewById(R.id.pincode) as SKEditTextView).getText())

        // An update of the current player also sends its id and, when one was loaded, the
        // addressId. A new registration sends neither.
        if (wasRegistered() && SKSingleton.instance.isNewPlayerRegister == false) {
            json.put("id", SKSingleton.instance.playerId!!);
            if (addressId != null) address.put("id", addressId!!);
        }

        json.put("address", address)
        return json
    }
    /**
     * Shows the reply's message unless the page type is "tokenid". For the profile call, a single
     * map in "result" is a newly registered player: it is appended to lstPlayer and read at the
     * old list size, so with two players before, playerId(2) gives its id. A list replaces
     * lstPlayer whole. The form is then refilled, and the mobile number and email are saved.
     */
    override fun didFinishedResponse(sender: Any?, pageType: String?) {
        super.didFinishedResponse(sender, pageType)

        val responseData = sender as HashMap<String, Any>
        var message = responseData.get(keyMessage) as String
        if(!pageType.equals("tokenid")) showAlert(message)

        // After a new registration completes, the first-time and new-player flags are cleared
        // together.
        if(homeActivity?.isFirstTimeSelect == true) {
            if(SKSingleton.instance.isNewPlayerRegister) {
                homeActivity?.isFirstTimeSelect = false
                SKSingleton.instance.isNewPlayerRegister = false
            }
        }


        if (pageType == pageTypeProfile) {
            // Expects response to hold result.lstPlayer already; the returned data is merged into
            // that same map in place.
            val result: HashMap<String, Any> = response!!.get("result")!! as HashMap<String, Any>
            var playerLists: ArrayList<HashMap<String, Any>>? = result.get("lstPlayer") as ArrayList<HashMap<String, Any>>?

            var restListCount = playerLists!!.size

            if ( responseData.get("result") !is ArrayList<*> ) {
                playerLists.add(responseData.get("result") as HashMap<String, Any>)
                homeActivity?.isFirstTimeSelect = true
                SKSingleton.instance.isNewPlayerRegister = false
                this.response = response
                var playerID: Long? = playerId(restListCount)
                this.saveValue("playerId", playerID.toString())
                SKSingleton.instance.playerId = playerID
            } else {
                result.put("lstPlayer", responseData.get("result") as ArrayList<HashMap<String, Any>>)
                this.response = response
            }
            updatePageContent()
        }
        // Saved after every reply, including ones for other page types.
        this.saveValue(
            "mobileNo",
            (requireView().findViewById(R.id.phonenumber) as SKEditTextView).getText()
        )
        this.saveValue(
            "email",
            (requireView().findViewById(R.id.email) as SKEditTextView).getText()
                .trim()
        )
    }
    override fun isBackButtonHidden(): Boolean {
        return true;
    }
    override fun isBarHiddedn(): Boolean {
        return false
    }
    /**
     * Shows the message in a dialog titled "Success", with a positive button that only closes it;
     * from Lollipop on, it uses the Material alert theme.
     */
    protected fun showAlert(message: String) {

        val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(
                getContext(),
                android.R.style.Theme_Material_Dialog_Alert
            )
        } else {
            AlertDialog.Builder(getContext())
        }

        builder.setTitle("Success")
            .setMessage(message)
            .setPositiveButton(
                android.R.string.yes,
                DialogInterface.OnClickListener { dialog, which -> }
            )
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * After the home activity reports a grant, starts what the tapped option would have started:
     * the gallery for IMAGE_REQUEST_CODE, the camera for CAMERA_REQUEST_CODE. PHONE_REQUEST_CODE
     * does nothing here.
     */
    override fun permissionGranted(permissionCall: Int) {
        super.permissionGranted(permissionCall)

        if(permissionCall == IMAGE_REQUEST_CODE) {
            //Directly move to gallery view
            var galleryIntent = Intent(getContext(), GalleryActivity::class.java);
            startActivityForResult(galleryIntent, GALLERY_ACTIVITY_CODE);
        } else if(permissionCall == CAMERA_REQUEST_CODE) {
            //Directly move to camera view
            var galleryIntent = Intent(getContext(), ShowCamera::class.java);
            startActivityForResult(galleryIntent, RESULT_CAMERA_CROP);
        } else if( permissionCall == PHONE_REQUEST_CODE) {

        }
    }

    /**
     * Shows the board names in a list dialog; picking one stores the board's id and displays its
     * name.
     */
    protected inner class SchoolClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            homeActivity?.hideKeyBoard()
            val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(
                    getContext()!!,
                    android.R.style.Theme_Material_Dialog_Alert
                )
            } else {
                AlertDialog.Builder(getContext())
            }
            builder.setTitle(getString(R.string.select_school))
                .setItems(getSchoolList(), SchoolItemListener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }

        /**
         * which is the row position; getSchoolId turns it into the board id, and getSchoolName
         * looks the name up again by that id.
         */
        internal var SchoolItemListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            SCHOOL_ID = getSchoolId(which)
            (requireView().findViewById(R.id.school) as SKEditTextView)
                .findViewById<EditText>(R.id.my_edit)
                .setText(getSchoolName(getSchoolId(which)))
        }

    }



    protected inner class ShoeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            homeActivity?.hideKeyBoard()
            val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(
                    getContext()!!,
                    android.R.style.Theme_Material_Dialog_Alert
                )
            } else {
                AlertDialog.Builder(getContext())
            }
            builder
                .setTitle(getString(R.string.select_shoe))
                .setItems(getShoeList(), ShoeItemListener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }

        /**
         * The chosen shoe's name is also copied to SKSingleton.shoeName, as updatePageContent does
         * for a loaded player.
         */
        internal var ShoeItemListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            SHOE_ID = getShoeId(which)
            (requireView().findViewById(R.id.shoe) as SKEditTextView)
                .findViewById<EditText>(R.id.my_edit)
                .setText(getShoeName(getShoeId(which)))

            SKSingleton.instance.shoeName = getShoeName(getShoeId(which)).toString()
        }

    }

    protected inner class LocationClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            homeActivity?.hideKeyBoard()
            val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(
                    getContext()!!,
                    android.R.style.Theme_Material_Dialog_Alert
                )
            } else {
                AlertDialog.Builder(getContext())
            }
            builder
                .setTitle(getString(R.string.select_location))
                .setItems(getLocationList(), LocationItemListener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }

        /**
         * The text is taken from the list by position and the id from getLocationId by the same
         * position, so both rely on the same list order.
         */
        internal var LocationItemListener: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                LOCATION_ID = getLocationId(which)
                (requireView().findViewById(R.id.location) as SKEditTextView)
                    .findViewById<EditText>(R.id.my_edit)
                    .setText(getLocationList()[which])
            }

    }

    /**
     * Opens a bottom sheet with camera and gallery options. Each option starts its activity only
     * when permission is already held; otherwise the home activity asks for it and
     * permissionGranted carries on. The sheet stays open until onActivityResult dismisses it.
     */
    protected inner class ImageButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            homeActivity?.hideKeyBoard()
            val view = View.inflate(getContext(), R.layout.bottom_sheet_dialog_list_card_options, null)
            val mcamera = view.findViewById(R.id.camera) as TextView
            mcamera.setOnClickListener {
                if(checkCameraPermission()) {
                    //Directly move to camera view
                    val cameraIntent = Intent(getContext(), ShowCamera::class.java)
                    startActivityForResult(cameraIntent, RESULT_CAMERA_CROP);
                }
            }

            val mgallery = view.findViewById(R.id.gallery) as TextView
            mgallery.setOnClickListener {
                if(checkImagesPermission()) {
                    //Directly move to gallery view
                    val galleryIntent = Intent(getContext(), GalleryActivity::class.java)
                    startActivityForResult(galleryIntent, GALLERY_ACTIVITY_CODE);
                }
            }

            mBottomSheetDialog = BottomSheetDialog(context!!)
            mBottomSheetDialog!!.setContentView(view)
            mBottomSheetDialog!!.show()
        }
    }

    // true when the camera may be used; otherwise the home activity asks and reports back through permissionGranted
    fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return true
        homeActivity?.setupCameraPermissions()
        return false
    }

    /**
     * Same pattern as checkCameraPermission, for reading external storage before the gallery
     * opens.
     */
    fun checkImagesPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) return true
        homeActivity?.setupInternalReadStoragePermissions()
        return false
    }

    override fun layoutName(): Int {
        return R.layout.skprofile_layout;
    }
}
