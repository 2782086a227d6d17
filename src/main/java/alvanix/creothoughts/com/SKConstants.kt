/*
 * Holds the app's shared settings and strings as top-level Kotlin properties: two server base
 * addresses taken from a system property, then key names, fixed values, page-type identifiers,
 * screen titles, user-facing messages, three request codes, four picker option arrays and two long
 * legal texts. All of them live in one file class, SKConstantsKt to Java callers, whose static
 * initializer runs on first access to any member. After that every val is fixed, including both
 * addresses. Only the two addresses are computed; the rest are literals whose exact,
 * case-sensitive spelling is what any comparison depends on. The var members are mutable state
 * shared by every caller in the process.
 */
package alvanix.creothoughts.com

/**
 * Reads the "skating.server" system property when this file's properties are first initialized,
 * falling back to the built-in host when it is unset, then appends the REST path with no separator
 * check. For a property value S the result is S + "/app/application/rest". An S ending in a slash
 * therefore yields a doubled slash. The result has no trailing slash, so any path joined to it
 * needs its own leading one. Setting the property after the first access has no effect, because
 * the joined string is stored once.
 */
val baseURL = System.getProperty("skating.server", "http://203.0.113.10:8080") + "/app/application/rest"
/**
 * Uses the same property name and the same default as baseURL, so one override moves both
 * addresses together, although the property is read here a second time rather than taken from
 * baseURL. Unlike baseURL this value ends with a slash, so a resource name goes on directly. For a
 * property value S and a name N the full address is S + "/app/application/resource/dimg/" + N, and
 * a leading slash on N would double it.
 */
val imageBaseURL = System.getProperty("skating.server", "http://203.0.113.10:8080") + "/app/application/resource/dimg/"

/**
 * Key names from here on are ordinary String vals, not const, so Kotlin callers read them through
 * generated getters. The explicit public modifier changes nothing, because public is already the
 * default for top-level declarations, so members declared with and without it are equally visible.
 * Every key is matched as an exact, case-sensitive string, and renaming a value silently changes
 * the key used wherever the property is read, with no compile-time check.
 */
public val KeyText = "text"
/**
 * KeyText ("text") and KeyFormText ("formText") are separate strings, so a lookup with one never
 * finds an entry stored under the other.
 */
public val KeyFormText = "formText"

/**
 * These keys are camelCase strings whose values match their property names apart from the first
 * letter. A lookup written as, for example, "screenheading" would not match KeyScreenHeading.
 */
public val KeyScreenHeading = "screenHeading"
public val KeyPageStyle = "pageStyle"
/**
 * KeyButtonMap holds "buttonMap"; like the rest of this group it is a bare key with no nesting or
 * separators, so it addresses only a single top-level entry.
 */
public val KeyButtonMap = "buttonMap"
public val KeyIsSecure = "isSecure"
public val KeyPlaceHolder = "placeHolder"
/**
 * KeyPageType ("pageType") and KeyPageStyle ("pageStyle") differ only in their second word, so the
 * two keys are easy to swap by mistake while each still compiles.
 */
public val KeyPageType = "pageType"
public val KeyActionType = "actionType"
public val KeyService = "service"
public val KeyLocation = "location"
public val KeyTitle = "title"
/**
 * The lower-case first letter of keyServiceName, and of other key names below, is only a naming
 * difference and affects neither the value nor its visibility. Its string "serviceName" differs
 * from KeyService ("service"), so the two address separate entries.
 */
public val keyServiceName = "serviceName"
public val KeyGender = "gender"
public val KeyPrefix = "prefix"
public val KeySuffix = "suffix"
/**
 * The value is "dateofBirth", with only the B capitalized. Because matching is exact,
 * "dateOfBirth" or "dateofbirth" would not match it.
 */
public val KeyDob = "dateofBirth"
/**
 * keyMobileNumber ("mobileNumber") and keyPhoneNumber ("phoneNumber", further down) are distinct
 * strings. The same is true of keyRegMobilevalue ("mobileno"), so the three never address the same
 * entry.
 */
public val keyMobileNumber = "mobileNumber"
/**
 * keyVerificationCode holds "verificationCode", a different string from keyOTPvalue ("otp") below.
 * The two are not interchangeable as keys.
 */
public val keyVerificationCode = "verificationCode"

/**
 * These contact and profile keys have no public modifier but are just as visible as the ones
 * above, since top-level members default to public.
 */
val keyProfilePicture = "profilePicture"
val keyEmail = "email"
val keyPhoneNumber = "phoneNumber"
val keyVenue = "venue"
/**
 * KeyDate ("date") is all lower-case, while most of the multi-word keys around it are camelCase.
 * Only the exact string counts in a comparison.
 */
val KeyDate = "date"

/**
 * keyUserName holds "userName" with a capital N, so "username" would not match it.
 */
public val keyUserName = "userName"
/**
 * keyPassword holds "password", the same string as keyConfirmpasswordvalue below. Used as map
 * keys, both address one entry, and writing both into one map keeps only the later value.
 */
public val keyPassword = "password"
/**
 * KeyDescription is the only key in this group starting with an upper-case letter; its value
 * "description" is all lower-case.
 */
public val KeyDescription = "description"

/**
 * The seven response key strings from here to KeyError are all different from one another, so no
 * two of them can address the same entry. keyMessage ("message") and keyUserMessage
 * ("userMessage") in particular are separate keys, as are keyResult and keyStatus.
 */
public val KeyResponseInfo = "responseInfo"
public val keyUserMessage = "userMessage"
public val keyResult = "result"
public val keyMessage = "message"
/**
 * KeyCode holds "code", a plain lower-case key with nothing to say whether its value is a number
 * or text. That is left to whoever reads it.
 */
public val KeyCode = "code"
public val keyStatus = "status"
public val KeyError = "error"

/**
 * Fixed values compared against entries found under the keys above. Their case is not uniform.
 * "Submit", "Failure", "Success" and "Cancel" start upper-case, while "browse", "back", "push",
 * "root", "background" and "openPage" do not. So a case-sensitive test of "success" against
 * ValueSuccess is false, and equals with ignoreCase would be needed to treat them alike.
 */
public val ValueBrowse = "browse"
public val ValueBack = "back"
public val ValueSubmit = "Submit"
/**
 * ValuePagePushStyle ("push") and ValuePageRootStyle ("root") are the two page-style values
 * defined here. Any other style string matches neither.
 */
public val ValuePagePushStyle = "push"
public val ValuePageRootStyle = "root"
/**
 * ValueFailure and ValueSuccess are distinct, but a value that is neither, such as "failure" in
 * lower case, matches both tests as false. A check for one outcome therefore does not imply the
 * other.
 */
public val ValueFailure = "Failure"
public val ValueSuccess = "Success"
/**
 * "background" and "openPage" share no prefix with any other value here, so even a startsWith test
 * would not confuse them with the rest.
 */
public val ValueBackgroundRequest = "background"
public val ValueOpenPage = "openPage"
public val ValueCancel = "Cancel"


/**
 * Page-type identifiers. The 22 strings from here to pageTypeEventDetails are all different from
 * one another, so an equality test against one never matches another. They are not uniformly
 * lower-case, since "paymentTermsAndConditions" and "ticketDetails" use camelCase. The prefixes
 * pageType, page and Page in the property names make no difference to the values.
 */
public val pageTypeInitial = "initial"
public val pageTypeLogin = "login"
public val pageTypeSignUp = "signup"
public val pageTypeAbout = "about"
/**
 * The value "paymentTermsAndConditions" has the same letters as the property name apart from case,
 * so lower-casing an incoming page type before comparing would stop it from matching.
 */
public val pageTypePaymentTermsAndConditions = "paymentTermsAndConditions"

/**
 * The stored string is "termscoandconditions", which is not derived from the property name.
 * Anything that compares by the string must use this exact value rather than one built from the
 * name.
 */
public val pageTypeTermsAndConditions = "termscoandconditions"
public val pageTypeProfile = "profile"
/**
 * pageTypeTicketList ("ticketlist") starts with the text of PageTicket ("ticket"). A prefix or
 * contains test would treat both as the same page, where only an equality test keeps them apart.
 */
public val pageTypeTicketList = "ticketlist"
/**
 * pageTypeTicketDetails ("ticketDetails") also begins with "ticket", so the same limit applies:
 * only exact comparison separates it from PageTicket and pageTypeTicketList.
 */
public val pageTypeTicketDetails = "ticketDetails"
public val pageTypeNotification = "notification"
/**
 * pageTypeMessage ("messages"), pageMessage ("mesage") and pageCountMessage ("countmesage") are
 * three different strings. A lookup using one spelling finds nothing registered under another.
 */
public val pageTypeMessage = "messages"
/**
 * The password-recovery pages are "forgotpassword", "verifyforgototp" and "changepassword". Each
 * value is distinct and all lower-case, so they must be matched exactly as written.
 */
public val pageForgotPassword = "forgotpassword"
public val pageVerifyOTPPassword = "verifyforgototp"
/**
 * pageResetPassword holds "changepassword", which differs from KeyResetpasswordvalue
 * ("resetpassword") below. One names a page and the other a key, and they are not interchangeable.
 */
public val pageResetPassword = "changepassword"
public val PageTicket = "ticket"
/**
 * pageProfileImage ("profileimage") is all lower-case and differs from screenProfileImage
 * ("Profile Image") further down by case and by the space.
 */
public val pageProfileImage = "profileimage"
public val PageRegisterMobile = "getregistermobile"
/**
 * pageToken holds "tokenid" while KEY_TOKEN below holds "pushtoken". The two are separate strings,
 * not two spellings of one identifier.
 */
public val pageToken = "tokenid"
/**
 * PageCallOTP holds "callotp", all lower-case even though the property name capitalizes OTP.
 */
public val PageCallOTP = "callotp"
public val pageMessage = "mesage"
public val pageCountMessage = "countmesage"

/**
 * pageTypeEventDetails ("eventdetails") is all lower-case, unlike "ticketDetails" above, so the
 * two detail page types do not follow one pattern and each must be matched as written.
 */
public val pageTypeEventDetails = "eventdetails"

/**
 * Screen titles are display text rather than keys. Most are single words, but screenProfileImage
 * is "Profile Image" with a space and screenResetpasswordTitle is "ResetPassword" with none. Each
 * string is used exactly as stored.
 */
public val screenLoginTitle = "Login"
public val screenSignupTitle = "Signup"
public val screenResetpasswordTitle = "ResetPassword"
public val screenVerifyTitle = "Verification"
public val screenProfileTitle = "Profile"
public val screenProfileImage = "Profile Image"
/**
 * ScreenInitialTitle ("Initial") matches pageTypeInitial ("initial") only when case is ignored.
 */
public val ScreenInitialTitle = "Initial"

/**
 * The title contains an ampersand, which needs escaping if it is ever placed in markup or a URL.
 */
public val screenTermsTitle = "Terms & Conditions"
//registerMobile
val keyRegMobilevalue = "mobileno"
/**
 * keyOTPvalue ("otp") and keyRegMobilevalue ("mobileno") are short lower-case keys, separate from
 * keyVerificationCode and keyMobileNumber above, so each needs its own lookup.
 */
val keyOTPvalue="otp"
/**
 * This key's value is "password", identical to keyPassword. Both properties therefore refer to one
 * key string, and a map holding values under both keeps a single entry.
 */
val  keyConfirmpasswordvalue="password"
/**
 * "resetpassword" is all lower-case and differs from every page-type string above, including
 * pageResetPassword ("changepassword").
 */
val KeyResetpasswordvalue ="resetpassword"

/**
 * KEY_TOKEN ("pushtoken") is the only key written in upper-case snake case; the naming has no
 * effect on its value or visibility.
 */
val KEY_TOKEN = "pushtoken"


/**
 * HTTP header names and method tokens. Header names are matched case-insensitively under HTTP, but
 * method names are case-sensitive, so "GET" and "POST" must stay upper-case.
 */
val httpContentType = "Content-Type"
/**
 * applicationJson is the media type string that can serve as the value for either header name
 * above; it carries no charset parameter.
 */
val applicationJson = "application/json"
val httpAccept = "Accept"
/**
 * httpGetType and httpPostType are the only two method strings defined here; any other method has
 * to be spelled out where it is needed.
 */
val httpGetType = "GET"
val httpPostType = "POST"
/**
 * ValueOk holds "OK" in capitals, so it matches only that exact case.
 */
public val ValueOk = "OK"


/**
 * This error text is a fixed sentence with no placeholder, so it cannot name which page type was
 * expected; any detail has to be added by concatenation.
 */
val HttpPageNotFoundError = "Expected page type is not found."

/**
 * locationTitle and the other "Pick a ..." strings below are plain prompt text for choosers. Each
 * pairs with one of the option arrays at the end of this file only by name.
 */
val locationTitle = "Pick a location"
/**
 * valueAgeGroup ("Age group") titles the choice offered by ageGroups, the eight labels further
 * down.
 */
val  valueAgeGroup="Age group"

/**
 * passwordMisMatchError is shown as written; it has no placeholders, so the message cannot include
 * either entered value.
 */
val passwordMisMatchError = "Password do not mismatch"
val valueConfirm = "Confirm"
/**
 * ShoeTypeTitle and schoolBoardTitle sit next to the shoeTypes and schoolBoards arrays below by
 * name only; nothing in this file links a title to its array.
 */
val ShoeTypeTitle = "Pick a shoe type"
val schoolBoardTitle = "Pick a school board"
/**
 * ValueConfirmShoeSize is a full prompt sentence. Unlike the titles above it ends in no
 * punctuation and carries no size value of its own.
 */
val ValueConfirmShoeSize = "Please confirm your shoe size"
/**
 * KeyupdatName holds the short string "upd", which shares no text with the other keys here, so it
 * matches nothing else by accident.
 */
val KeyupdatName ="upd"


/**
 * The three request codes are var, so they are mutable state shared by the whole process: an
 * assignment anywhere changes what every later reader sees. Their current values, 103, 101 and
 * 102, all differ, which is what lets a result handler tell the camera, image and phone requests
 * apart by equality. Setting two of them to one number would make those two requests
 * indistinguishable.
 */
public  var CAMERA_REQUEST_CODE = 103
/**
 * IMAGE_REQUEST_CODE is 101, the lowest of the three codes. The codes need not be in any order;
 * they only need to be distinct.
 */
public var IMAGE_REQUEST_CODE = 101
/**
 * PHONE_REQUEST_CODE is 102, between the other two codes. Changing it to 101 or 103 would collide
 * with the image or camera code.
 */
public var PHONE_REQUEST_CODE = 102


/**
 * emailInValidError and phoneNumberInvalidError are fixed sentences with no placeholder, so
 * neither can echo the invalid input back.
 */
val  emailInValidError="Please enter valid email address"
val phoneNumberInvalidError="Please enter valid phone number"
/**
 * ValueEnterOtpMsg, ValueEnterOtp and ValueResend are separate display strings. Only
 * ValueEnterOtpMsg is a full sentence; the other two are short labels.
 */
val ValueEnterOtpMsg="We have sent otp to your mobile please enter the otp."
val ValueEnterOtp="Enter OTP"
/**
 * ValueResend ("Resend") starts upper-case like ValueSubmit and ValueCancel above, so it matches
 * those labels' style but differs from the lower-case values such as "back".
 */
val ValueResend="Resend"


/**
 * The text ends with "+91" and no trailing space, so anything appended directly follows the
 * prefix. For example, appending the digits "9876543210" gives "...number +919876543210".
 */
val valueConfirmMobileNum="Please confirm your mobile number +91"



/**
 * Picker options stored as arrays of nullable CharSequence. The property is a val, but the array's
 * elements can still be reassigned, and any such change is seen by every holder of the array.
 * shoeTypes has 4 entries, so valid indices are 0 to 3. The index is the only link from a picked
 * position back to its text, so inserting or reordering entries changes what a stored index means.
 */
public val shoeTypes = arrayOf<CharSequence?>("Adjustable","Quad","Inline Semi Professional","Inline Professional")
/**
 * schoolBoards also has 4 entries, indices 0 to 3, and shares the element type
 * Array<CharSequence?> with shoeTypes and locations. An index from one of these arrays must not be
 * used with another, since nothing ties their positions together.
 */
public val schoolBoards  = arrayOf<CharSequence?>("CBSE","State","Matriculation","IGCSC")
/**
 * locations has 44 entries, indices 0 to 43, and is not in alphabetical order, so a binary search
 * over it gives wrong answers. Finding an entry by its text needs a linear scan such as indexOf,
 * which returns -1 when the text is absent, for instance when the case differs. As with the other
 * arrays, inserting an entry shifts every later index.
 */
public val locations  = arrayOf<CharSequence?>("Chettinad Vidyashram","Green peace on earth school","GT Aloha School ECR","GT Aloha School Periyapalam","Krish Internation School","MCC School Egmore","MCC School Tambaram","MKM School","Omega School","RBGS Keilkatalai School","RBGS Mogappair School","RBGS Nandampakkam School","RBGS Meydavakkam School","RKM School","SBOA School","Shankara School","Shri Nikhetan Thiruvallur School","Shri Nikhetan Muduchur School","Sivanthi Public School","Sunshine School","Sulur Anugraha","Velachery Challenges","Ashok Nagar","Bella Vista","Decathlon OMR","Decathlon poonamallee","Jai Nagar","KK Nagar","Korathur","Madhavaram","Manali","Maraimalai Nagar","Namakkal","Navalur Road","Pallavaram","Perambur","Poonamale","Porur","T nagar","Thiruvallur","Velacherry","YMCA","RVS Sulur","Saidapet")
/**
 * ageGroups is an Array<CharSequence> with non-null elements, unlike the three arrays above.
 * Because Kotlin arrays are invariant, it cannot be passed where an Array<CharSequence?> is
 * expected without a conversion. It has 8 entries, indices 0 to 7. The labels are plain text, and
 * nothing in this file parses the ranges out of them.
 */
public val ageGroups = arrayOf<CharSequence>("0-4","4-6","6-8","8-10","10-12","12-14","14-16","Above 16")
/**
 * The first legal text, held in a var so it can be replaced while the app runs; every reader sees
 * whatever was last assigned. Paragraphs are separated by "\n\n" and lines by "\n", so it shows
 * with breaks only where the display keeps newlines. The value is a single literal, so edits go
 * inside the quotes, and any straight double quote added to the text must be escaped.
 */
public var termsAndCondtions = "Please note that for any injury/losses caused to the participants / officials / accompanying members during the class / tournament on or off the playing area, WCRSC (Wheelwise Club) / Coaches / host association / organizer shall not be responsibleand or liable to meet any expenses / damages whatsoever. Therefore, please ensure that all the participating skaters, officials and accompanying members must take adequate accidental, medical and life insurance policies. They are to carry necessary policies with themselves Every individual must carry a Firt Aid Kit.\n\nUdertaking :\nI understand and acknowledge that I / my son / my daughter are participating in this tournament at my own risk, I will not hold WCRSC (WHEELWISE CLUB) or the organizer / Host / Coach or any other party for liability to meet any expenses / damages / loss whatsoever.\n\nParent / Guardian accepted for minor childern (under 18 years)"
/**
 * The second legal text is one expression built by joining many string literals with "+", each
 * piece ending in "\n" or "\n\n" to mark line and paragraph breaks. Because every piece is a
 * literal, the value only changes if this var is reassigned, and a new value is then seen by every
 * reader. Straight double quotes inside the text are escaped as \", while the typographic quotes
 * and apostrophes used throughout need no escaping. When editing, keep a "+" at the end of each
 * piece so they remain one expression. A missing "+" would end the initializer early and leave the
 * following lines as stray string expressions.
 */
public var paymentTermsAndCondtions = "TERMS OF SERVICE AND PRIVACY POLICY\n\nThis document is an electronic record in terms of Information Technology Act, 2000 and rules there under as applicable and the amended provisions pertaining to electronic records in various statutes as amended by the Information Technology Act, 2000. This electronic record is generated by a computer system and does not require any physical or digital signatures. These terms and conditions (“Terms”) apply on the usage of our website www.club.example (the “Website”), as well as to all information, content and material, including software, text, images, graphics, videos and audios contained in Hardware, recommendations and/or services provided to you on or through the Website, Hardware or Customer Care (“CC”) +91 90 00 000000 . The term ‘you’ or ‘user’ refers to the user of our services through Website, Hardware and the CC.\n" +
        "\n" +
        "Wheelwise Club reserves the right, from time to time, with or without notice to you, to change these Terms of Use at its sole and absolute discretion. The most current version of the Terms of Use will supersede all previous versions.\n" +
        "\n" +
        "The terms and conditions mentioned in this contract along with the Privacy Policy constitute the entire contract between the User(s) and Wheelwise Club with respect to access to and use of the website/Hardware and the Services offered by Wheelwise Club, superseding any prior written or oral contracts in relation to the same subject matter herein.\n" +
        "\n" +
        "1.ABOUT Wheelwise Club\n" +
        "Wheelwise Club, (hereinafter referred to as “Company” or “Wheelwise Club” or “we” or “us”) The registered office is at 1, Example Road, Example Area, Chennai – 600000. TAMILNADU. INDIA.\n" +
        "\n" +
        "Wheelwise Club is in the business of providing roller skating training and conducting roller skating races & related services.\n" +
        "\n" +
        "2.TERMS\n" +
        "By accessing the website at www.club.example you are agreeing to be bound by these terms of service, all applicable laws and regulations, and agree that you are responsible for compliance with any applicable local laws. If you do not agree with any of these terms, you are prohibited from using or accessing this site. The materials contained in this website are protected by applicable copyright and trademark law.\n" +
        "\n" +
        "3.USER’S ELIGIBILITY\n" +
        "User(s) means any individual who has the right to use the Services provided by Wheelwise Club. Our Services are available only to those individuals who can form legally binding contracts under the applicable law.\n" +
        "\n" +
        "Wheelwise Club advises its users that while accessing the Website/Application, they must follow/abide by the related laws. Wheelwise Club is not responsible for the possible consequences caused by your behavior during use of Website/ Application. Wheelwise Club at all the times reserves the right to deny Services.\n" +
        "\n" +
        "4.USER ACCOUNTS AND REGISTRATION\n" +
        "To use the Services, the user shall register on the website, and obtain an account, and password. You are solely responsible for maintaining the confidentiality of your account(s), and password(s) and for all activities and liabilities associated with or occurring under your account(s), and password(s). You agree to (a) provide true, accurate, current and complete information about yourself as prompted by the Service’s registration form (such information being “Your Data”), (b) maintain and promptly update Your Data to keep it true, accurate, current and complete. You agree not to use the website, the Services or the Company Content to recruit, solicit, or contact in any form Tutors or potential Consumers for employment or contracting for a business not affiliated with us without our advance written permission.\n" +
        "\n" +
        "It is assumed that all information collected from the user is correct & accurate. Misuse and misrepresentation of identity or contact details will lead to automated termination of Services or the use of the platform without prior notice to such users.\n" +
        "\n" +
        "5.USAGE CONDITIONS\n" +
        "You are advised to provide accurate information to Wheelwise Club. Wheelwise Club can verify the information that you have provided and choose to refuse the serviceses of the Application / Website without providing reasons.\n" +
        "\n" +
        "By using the Website:\n" +
        "\n" +
        "You have understood your contract with Wheelwise Club for Website usage and you have clearly understood the Services with our clarifications.\n" +
        "You will use the Services or product for personal purposes only.\n" +
        "You will not assign or otherwise transfer your account to any other person or legal entity.\n" +
        "You will not use the Services for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes.\n" +
        "You will not use the Services to cause nuisance, annoyance or inconvenience.\n" +
        "You will not impair the proper operation of the network.\n" +
        "You will not try to harm the Services in any way whatsoever.\n" +
        "You will not copy, or distribute the software or other Wheelwise Club content without written permission from Wheelwise Club.\n" +
        "You will keep your account password information confidential or any other identification we provide you which allows access to the Services.\n" +
        "You will provide us with whatever proof of identity we may reasonably request.\n" +
        "You will comply with all applicable law from your city, state and the country while using the Services.\n" +
        "In addition to other reasons mentioned under this Agreement, Wheelwise Club reserves the right to immediately terminate the Services, if the user does not comply with any of the above rules.\n" +
        "6.USE LICENSE\n" +
        "1. Permission is granted to temporarily download one copy of the materials (information or software) on Wheelwise Club's website for personal, non-commercial transitory viewing only. This is the grant of a license, not a transfer of title, and under this license you may not:\n" +
        "\n" +
        "modify or copy the materials;\n" +
        "use the materials for any commercial purpose, or for any public display (commercial or non-commercial);\n" +
        "attempt to decompile or reverse engineer any software contained on Wheelwise Club's website;\n" +
        "remove any copyright or other proprietary notations from the materials; or\n" +
        "transfer the materials to another person or \"mirror\" the materials on any other server.\n" +
        "2. This license shall automatically terminate if you violate any of these restrictions and may be terminated by Wheelwise Club at any time. Upon terminating your viewing of these materials or upon the termination of this license, you must destroy any downloaded materials in your possession whether in electronic or printed format.\n" +
        "\n" +
        "7.PAYMENT AND FEES\n" +
        "The user has to pay the applicable fees at the time of registration for the Services.\n" +
        "User can purchase the Services through the Wheelwise Club website or through a Wheelwise Clubcentre.\n" +
        "The fees/price of the Services tends to change time to time.\n" +
        "Once the applicable fees and cost of the Services are charged, it cannot be refunded under any circumstances. The fees/price shall include applicable service tax. In case Wheelwise Club provides any concession/discount to any user as per the Wheelwise Club Policy, the applicable tax in such cases shall be borne by the user.\n" +
        "\n" +
        "8.REPRESENTATION, WARRANTIES, INDEMNIFICATION AND LIMITATION OF LIABILITY\n" +
        "Without prejudice to the above, the Company makes no representation or warranty that:\n" +
        "\n" +
        "The Services will meet the customer’s requirements.\n" +
        "\n" +
        "The Services will be uninterrupted, timely or error-free. In case the Website is unavailable or any portion thereof, Wheelwise Club shall not held liable for the same.\n" +
        "\n" +
        "Wheelwise Club shall not be responsible or liable for any loss or damage, howsoever caused or suffered by the user arising out of the use of Services offered by Wheelwise Club or due to the failure of Wheelwise Club to provide Services to the user for any reason whatsoever including but not limited to the user’s non-compliance with the Services’ recorded voice instructions, malfunction, partial or total failure of any network terminal, data processing system, computer tele-transmission or telecommunications system or other circumstances whether or not beyond the control of Company or any person or any organization involved in the above mentioned systems.\n" +
        "\n" +
        "Wheelwise Club will not be liable for any damages of any kind arising from the use of the service offered by Wheelwise Club , but not limited to direct, indirect, incidental, punitive, and consequential damages.\n" +
        "\n" +
        "User acknowledges that the information and materials provided by Wheelwise Club may contain inaccuracies or errors including but not limited to technical inaccuracies and typographical errors and Wheelwise Club shall not be liable for any such inaccuracies or errors.\n" +
        "\n" +
        "Use of any information or materials on this website is entirely at your own risk, for which Wheelwise Club shall not be liable. It shall be the user’s responsibility to ensure that any services or information available through the website meet his specific requirements.\n" +
        "\n" +
        "Wheelwise Club encourages you to notify any complaints that you may have with the Services to Wheelwise Club’s support ID at support@club.example\n" +
        "\n" +
        "Wheelwise Club shall provide user support through phone, SMS services, or online queries services. The queries or any issues shall be addressed at the earliest possible time by the Wheelwise Club support team.\n" +
        "\n" +
        "All the calls made to the Company’s CC or support team are recorded by the Company for quality and training purposes.\n" +
        "\n" +
        "Wheelwise Club is not in any way guaranteeing desired results by the use of its Services\n" +
        "\n" +
        "Wheelwise Club can ask for user’s photographs, identity proof, etc.\n" +
        "\n" +
        "Wheelwise Club reserves its right to make any alteration in its services, programs, duration, and timing without any prior notice to anybody. The decision of the Company shall be final and binding on the users.\n" +
        "\n" +
        "In no event shall Wheelwise Club or its suppliers be liable for any damages (including, without limitation, damages for loss of data or profit, or due to business interruption) arising out of the use or inability to use the materials on Wheelwise Club's website, even if Wheelwise Club or a Wheelwise Club authorized representative has been notified orally or in writing of the possibility of such damage. Because some jurisdictions do not allow limitations on implied warranties, or limitations of liability for consequential or incidental damages, these limitations may not apply to you.\n" +
        "\n" +
        "9.AMENDMENT TO TERMS OF CONTRACT\n" +
        "The Company shall be entitled to add to, vary or amend any or all these terms and conditions at any time and the customer shall be bound by such addition, variation or amendment once such addition, variation or amendment are incorporated into these terms and conditions at company’s website on the date that company may indicate that such addition, variation or amendment is to come into effect.\n" +
        "\n" +
        "10.INTELLECTUAL PROPERTY RIGHTS\n" +
        "The Company is the sole owner or lawful licensee of all the rights to the Website and its content. Website content means its design, layout, text, images, graphics, sound, video etc. The Website content embodies trade secrets and intellectual property rights protected under worldwide copyright and other laws. All title, ownership and intellectual property rights in the web site and its content shall remain with the Company, its affiliates or licensors of Company content, as the case may be.\n" +
        "\n" +
        "All rights not otherwise claimed under this contract or otherwise, are hereby reserved. The information contained in the Website is intended, solely to provide general information for the personal use of the reader, who accepts full responsibility for its use. Wheelwise Club does not represent or endorse the accuracy or reliability of any information, or advertisements (collectively, the “content”) contained on, distributed through, or linked, downloaded or accessed from any of the Services contained on the Website, or the quality of any products, information or other materials displayed, or obtained by you as a result of an advertisement or any other information or offer in or in connection with the Services.\n" +
        "\n" +
        "We accept no responsibility for any errors or omissions, or for the results obtained from the use of this information. All information in the Website is provided “AS IS” with no guarantee of completeness, accuracy, timeliness or of the results obtained from the use of this information, and without warranty of any kind, express or implied, including, but not limited to warranties of performance, merchantability and fitness for a particular purpose. Nothing herein shall to any extent substitute for the independent investigations and the sound technical and business judgment of the user(s). In no event shall Wheelwise Club be liable for any direct, indirect, incidental, punitive, or consequential damages of any kind whatsoever with respect to the Services. User(s) of Website/ Application must hereby acknowledge that any reliance upon any content shall be at their sole risk.\n" +
        "\n" +
        "Wheelwise Club reserves the right, in its sole discretion and without any obligation, to make improvements to, or correct any error or omissions in any portion of the Services.\n" +
        "\n" +
        "11.TRADEMARK\n" +
        "All related icons and logos are registered trademarks or trademarks or service marks of Wheelwise Club in various jurisdictions and are protected under applicable copyright, trademark and other proprietary rights laws. The unauthorized copying, modification, use or publication of these marks is strictly prohibited.\n" +
        "\n" +
        "12.COPYRIGHT\n" +
        "All content on Website/ Application is the copyright of Wheelwise Club except the third-party content and link to third party website on our Website.\n" +
        "\n" +
        "Any systematic retrieval of Wheelwise Club content to create or compile, directly or indirectly, a collection, compilation, database or directory (whether through robots, spiders, automatic devices or manual processes) without written permission from Wheelwise Club is prohibited.\n" +
        "\n" +
        "In addition, use of the content for any purpose not expressly permitted in these Terms is prohibited and may invite legal action. As a condition of your access to and use of Wheelwise Club’s Services, you agree that you will not use the Website/ Application Services to infringe upon the intellectual property rights of others in any way. Wheelwise Club reserves the right to terminate the account of a user(s) upon any infringement of the rights of others in conjunction with use of the Wheelwise Club’s Services, or if Wheelwise Club believes that user(s) conduct is harmful to the interests of Wheelwise Club, its affiliates, or other users, or for any other reason in Wheelwise Club’s sole discretion, with or without cause.\n" +
        "\n" +
        "13.CONSENT TO ELECTRONIC COMMUNICATIONS AND TRANSACTIONS\n" +
        "By clicking the ‘I Agree’ button, you consent to conduct transactions and receive communications, notices and information or any offers from us electronically, whether sent by e-mail or other electronic means. Electronic communications shall be deemed to have been received by you when we send the electronic communication to the email address / mobile number that as per our records, or when we post the electronic communication on the Application or the Website.\n" +
        "\n" +
        "14.CHOICE OF LAW AND DISPUTE RESOLUTION\n" +
        "These Terms shall be governed by, and construed in accordance with, the laws of India, without reference to principles of conflicts of law. The parties agree that the courts of Chennai shall have exclusive jurisdiction over any dispute arising from or relating to these Terms, the Application or the Website. You expressly consent to the personal jurisdiction of said courts and waive any objection to such personal jurisdiction based on forums non-convenience or any other basis.\n" +
        "\n" +
        "15.ACCURACY OF MATERIALS\n" +
        "The materials appearing on Wheelwise Club's website could include technical, typographical, or photographic errors. Wheelwise Club does not warrant that any of the materials on its website are accurate, complete or current. Wheelwise Club may make changes to the materials contained on its website at any time without notice. However, Wheelwise Club does not make any commitment to update the materials.\n" +
        "\n" +
        "16.DISCLAIMER\n" +
        "The user agrees and acknowledges that the use of the Website is at the sole risk of the user and that Company disclaims all representations and warranties of any kind, whether express or implied as to condition, suitability, quality and fitness for any purposes are excluded to the fullest extent permitted by law.\n" +
        "\n" +
        "The information contained on Website is for general information purposes only. The information is provided by Wheelwise Club and while we endeavor to keep the information up to date and correct, we make no representations or warranties of any kind, express or implied, about the completeness, accuracy, reliability, suitability or availability with respect to the Website or the information, products, services, or related graphics contained on the website for any purpose. Any reliance you place on such information is therefore strictly at your own risk.\n" +
        "\n" +
        "In no event, we will be liable for any loss or damage including without limitation, indirect or consequential loss or damage, or any loss or damage whatsoever arising from loss of data or profits arise out of, or in connection with, the use of the Website.\n" +
        "\n" +
        "Through the Website you are able to link to other websites which are not under the control of Wheelwise Club. We have no control over the nature, content and availability of those websites. The inclusion of any links does not necessarily imply a recommendation or endorse the views expressed within them.\n" +
        "\n" +
        "Every effort is made to keep the Website up and running smoothly. However, Wheelwise Club takes no responsibility for, and will not be liable for, the Website/Application being temporarily unavailable due to technical issues beyond our controlREFUND POLICY\n" +
        "We do not offer refunds for payments made under any circumstance.\n" +
        "This is because we endeavour to give people the opportunity to work with us whenever they wish, which means that we should have seats available for them. By preventing the process of return inventory due to booking and cancellation, we are able to provide a more efficient service to you.PRIVACY POLICY\n" +
        "Wheelwise Club is committed to protecting its Website visitors and users’ privacy. The following Privacy and Cookie Policy outlines the information Wheelwise Club (hereafter “Wheelwise Club”, “We” or “Us”) may process and how we may use that information to better serve users while using our Website (the ‘Website’), our Hardware services and our services (collectively the “Services”).\n" +
        "\n" +
        "DEFINITIONS\n" +
        "“User” means a person who has signed up and is registered with Wheelwise Club for the use or potential use of the Service.\n" +
        "\n" +
        "PURPOSES TO STORE YOUR PERSONAL DATA\n" +
        "A. OPTIMIZATION OF WEBSITE & APPLICATION\n" +
        "When you visit the Website, the Website administrator process technical data such as your IP-address, visited web pages, the internet browser you use your previous/next visited websites and the duration of a visit/session to enable us to deliver the functionalities of the Website. In addition, in certain instances the browser may prompt you for your geo-location to allow us to provide you with an enhanced experience. With this technical data, the Website administrator can manage the Website, for instance by resolving technical difficulties or improving the accessibility of certain parts of the Website. This way, we ensure that you can (continue to) find the information on the Website in a quick and simple manner.\n" +
        "\n" +
        "When you use the Application, we also process technical data such as your IP-address, Device ID or MAC-address, and information about the manufacturer, model, and operating system of your mobile device. We use this data to enable us to deliver the functionalities of the Application, resolve technical difficulties, and provide you with the correct and most up to date version of the Application and to improve the function of the Application.\n" +
        "\n" +
        "B. OPTIMIZATION OF CUSTOMER SERVICE\n" +
        "When you register as a User, we will collect your name, email address, country, language, password, mobile phone number, IP-address, Device ID. We will use your contact details to send you a welcoming email to verify your username and password, to communicate with you in response to your inquiries, and to send you service-related announcements, for instance, if our Services is temporarily suspended for maintenance. We will use your registration information to create and manage your User account. We may deactivate your account if we suspect that you use our Application to commit fraudulent or illegal acts or if you violate our terms of use\n" +
        "\n" +
        "C.DISCLOSURE OF YOUR DETAILS\n" +
        "We may employ third party companies and individuals to facilitate or provide the Services on our behalf, to process payment, provide customer support, to perform Website-related services (e.g., without limitation, maintenance services, database management, web analytics and improvement of the Website’s features) or to assist us in analyzing how our Services is used. These third parties may have access to your personal information only to perform these tasks on our behalf and are contractually bound not to disclose or use it for any other purpose.Wheelwise Club will disclose your personal data to the extent that this is legally required, or necessary for the establishment, exercise or defense of legal claims and legal process; or in the event of an emergency pertaining to your health and/or safety.\n" +
        "\n" +
        "If you believe that any information we are holding on you is incorrect or incomplete, please write to or email us at info@club.example as soon as possible. We will promptly correct any information we find to be incorrect.\n" +
        "\n" +
        "D. HOW WE USE COOKIES\n" +
        "A cookie is a small file which asks permission to be placed on your computer’s hard drive. Once you agree, the file is added and the cookie helps analyze web traffic or lets you know when you visit a particular site. Cookies allow web applications to respond to you as an individual. The web application can tailor its operations to your needs, likes and dislikes by gathering and remembering information about your preferences.\n" +
        "\n" +
        "We use traffic log cookies to identify which pages are being used. This helps us analyze data about webpage traffic and improve our website in order to tailor it to customer needs. We only use this information for statistical analysis purposes and then the data is removed from the system.\n" +
        "\n" +
        "Overall, cookies help us provide you with a better website, by enabling us to monitor which pages you find useful and which you do not. A cookie in no way gives us access to your computer or any information about you, other than the data you choose to share with us.\n" +
        "\n" +
        "You can choose to accept or decline cookies. Most web browsers automatically accept cookies, but you can usually modify your browser setting to decline cookies if you prefer. This may prevent you from taking full advantage of the website.\n" +
        "\n" +
        "E. LINKS TO OTHER WEBSITES\n" +
        "The Website may contain links to other websites of interest. However, once you have used these links to leave the Website, you should note that we do not have any control over that other website. Therefore, we cannot be responsible for the protection and privacy of any information, which you provide whilst visiting such sites and this privacy statement does not govern such sites. You should exercise caution and look at the privacy statement applicable to the website in question.\n" +
        "\n" +
        "F. CHANGES IN THIS PRIVACY POLICY\n" +
        "We may update this privacy statement to reflect changes to our information practices. If we make any material changes we will notify you by email and by means of a notice on the Website prior to the change becoming effective. We encourage you to periodically review this page for the latest information on our privacy practices.\n" +
        "\n" +
        "G. CONTACTING US\n" +
        "If there are any questions regarding this privacy policy you may contact us using the information on the website, http://club.example\n" +
        "\n" +
        "PRIVACY POLICY\n" +
        "This Privacy Policy (“Privacy Policy”) discloses the privacy practices for Wheelwise Club (“Licensee” or We” or “Us”) with regard to Your (“You” or “Your”) use of the online platform www.club.example(“Wheelwise Club”) for offering online Programs. The Licensee is committed to maintaining privacy.\n" +
        "\n" +
        "1.INFORMATION COLLECTION AND USE OF INFORMATION\n" +
        "Licensee is the sole owner of the information collected through Wheelwise Club platform. We will not sell, share, transfer or rent any information that relates to a natural person, which either directly or indirectly, in combination with other information available or likely to be available with us, is capable of identifying such person including sensitive details like name, postal address and email id. (“Personal Information”) to others in ways different from what are disclosed in this statement and the Terms of Use. Licensee identifies each visitor to our website; our web server automatically recognizes non-personally identifiable information only, e.g., the IP address, domain type, browser version, and service provider.\n" +
        "\n" +
        "Licensee collects information from You on the sign-up page of the Wheelwise Club platform. In the sign-up page, You are required to disclose details such as address, telephone number and/or email for the orders (bookings) placed or regarding other operational information. We clearly indicate the purpose of the collection of information or inquiry before the information is requested.\n" +
        "\n" +
        "We store information volunteered by You that You may elect to provide to us when You register or update Your account, enter a contest, participate in a survey, shop online, or make a purchase. We use the information we collect about You to improve the content of our website, to improve order processing and order confirmations, to respond to Your inquiries and feedback, and to provide You with a better personalized shopping experience.\n" +
        "\n" +
        "We may also use the information to notify you about important functionality changes to the website, new services and special offers which we think you’ll find valuable. By using our website, you consent to the collection and use of this information by the Licensee. Licensee reserves the right to share the information collected hereunder with its own affiliates. In the event of sale or transfer of all or a portion of our business assets, consumer information may be one of the business assets that are transferred as part of the transaction.\n" +
        "\n" +
        "2. PROTECTION OF INFORMATION\n" +
        "2.1 CONFIDENTIALITY AND SECURITY\n" +
        "Licensee takes all precautions to protect the Personal Information both online and offline, in order to avoid unauthorized breach. In addition, we participate in cooperative database services. These services help us to direct print catalogues, mailings and other marketing initiatives to appropriate purchasers and website visitors. Names and mailing addresses may be shared between participating parties in the cooperative database services, but no credit card or other payment information or email addresses are shared. Furthermore, we do not send your credit card or other payment information through emails to any third parties.\n" +
        "\n" +
        "2.2 NOTIFICATION OF CHANGES\n" +
        "We may update this privacy policy at any time, and it will be posted on this platform Wheelwise Club, as and when it is so updated, so that you are always aware of what information we collect, how we use it, and the circumstances under which we may disclose it. Licensee reserves the right to disclose Personal Information as obligated by law, in response to duly authorized legal process, governmental requests and as may be necessary to protect the rights and interests of the Licensee. Unless stated otherwise, our current privacy policy applies to all information that Wheelwise Club has about you and your account.\n" +
        "\n" +
        "2.3 YOUR EMAIL ADDRESS\n" +
        "We may store the email addresses of those who communicate with us via email and add you to our mailing list when you sign up to receive special promotions and updates. By your electing to receive emails from us, we would be able to send you exclusive information and special offers, which you may otherwise not learn about from our Wheelwise Club platform. You may follow the removal instructions located at the bottom of such emails to stop receiving them. Requesting such removal however, will not prevent you from receiving email communications relating to any online order you place with us. If you would prefer not to receive emails from us regarding special sales and exclusive offers, please send an email to feedback@club.example with “UnsubscribePromotions” in the subject line. If you use more than one email address to shop with us, send us your messages from all such email account you use.\n" +
        "\n" +
        "2.4 LINKS\n" +
        "Wheelwise Club platform may contain links to other sites. The linked sites are not under the control of the Licensee. Please be aware that the Licensee is not responsible for the privacy practices of such other sites. Licensee advises you to read the privacy policies of each and every web site that collects personally identifiable information. If you decide to access any of the third-party sites linked to Wheelwise Club platform, you do so entirely at your own risk. Any links to any partner of the Wheelwise Club platform should be the responsibility of the linking party, and the Licensee shall not be responsible for notifying of any change in the name or location of any information on the Wheelwise Club platform.\n" +
        "\n" +
        "3.CHILDREN AND MINOR’S PRIVACY\n" +
        "We strongly encourage parents and guardians to supervise the online activities of their minor children and consider using parental control tools available from online services and software manufacturers to help provide a child-friendly online environment. These tools also can prevent minors from disclosing their name, address, and other personally identifiable information online without parental permission. Although the Wheelwise Club platform is not intended for use by minors, Wheelwise Club respects the privacy of minors who may inadvertently use the internet or the mobile application.\n" +
        "\n" +
        "4. USE OF THIRD PARTIES\n" +
        "4.1 CONSULTING\n" +
        "We use third parties to help us provide services to you including the fulfillment of orders,\n" +
        "\n" +
        "processing of payments, monitoring site activity, conducting surveys, maintaining our\n" +
        "\n" +
        "database, administering emails, and administering contents, and to provide aggregate,\n" +
        "\n" +
        "Comparative information on the performance of our website to us and a select group.\n" +
        "\n" +
        "4.2 SHARING OF INFORMATION\n" +
        "4.2.1 Information will be shared with these third parties only to the extent necessary to provide the above stated services. The Licensee may use certain companies that enable you to establish a membership to participate in digital wallets, payment services, shipping services or rewards programs. If you elect to do so, we would only disclose to such companies the information necessary to make their programs work and support your membership with them. We are not responsible for the privacy practices of the companies sponsoring these membership programs and we suggest You review the individual privacy policies of each company with whom You establish such membership.\n" +
        "\n" +
        "4.2.2 We enter into contracts with third parties to serve ads on our behalf across the Internet and sometimes on this website. They may collect information about Your visits to our website, and Your interaction with our products and services. They may also use information about Your visits to this website and to other websites so as to target advertisements for goods and services. This information is collected through the use of a pixel tag, which is industry standard technology used by most major websites. Such third parties are not permitted to sell or share Your personally identifiable information as part of this process. If such third parties sell or share the personally identifiable information as part of the process, the Licensee shall not be responsible.\n" +
        "\n" +
        "5. USE OF COOKIES\n" +
        "Cookies are small pieces of information saved by your browser onto your computer/mobile. Cookies are used to record various aspects of your visit and assist Wheelwise Club to provide you with uninterrupted service. We save and use cookies placed on your computer's hard drive through your web browser to enable our systems to recognize your browser during your visit to our site and when you return to our site. For instance, when you are ready to purchase an item, a cookie allows our site to “remember” You have added the item to your shopping cart. Moreover, this can also show you merchandise based on your preferences and provide you with a more personalized shopping experience.\n" +
        "\n" +
        "6. CONDITIONS OF USE\n" +
        "Licensee does not warrant that this website, its servers, or email sent by us or on our behalf are virus free. Licensee will not be liable for any damages of any kind arising from the use of this website, including, but not limited to compensatory, direct, indirect, incidental, punitive, special or consequential damages, loss of data, goodwill, business opportunity, income or profit, loss of or damage to property and claims of third parties. Notwithstanding anything to the contrary in the privacy policy, Licensee’s liability under this privacy policy shall in no event exceed the price of the services purchased and in the event no purchase is made, exceed INR 100/- (Indian Rupees One Hundred only).\n" +
        "\n" +
        "7. LEGAL REQUESTS\n" +
        "Licensee takes your right to privacy very seriously and has taken measures to safeguard, protect and respect Your Personal Information. Licensee will only disclose Your Personal Information in the event it is required to do so by law, rule, regulation, law enforcement, governmental official, legal authority or similar requirements.\n" +
        "\n" +
        "8. GRIEVANCE OFFICER\n" +
        "In accordance with the Information Technology Act, 2000 and applicable rules made there under, the Grievance Officer for the purpose of Your personal sensitive information as governed by the Wheelwise Club’s privacy policy is Mr. Arjun Rao and can be reached at 9000000000.\n" +
        "\n" +
        "9. APPLICABLE LAW\n" +
        "By visiting this website, you agree that the laws of India without regard to its conflict of laws\n" +
        "\n" +
        "Principles govern this privacy policy, and any dispute of any sort that might arise between you and the Licensee or its affiliates.\n" +
        "\n" +
        "10. UPDATING PERSONAL INFORMATION\n" +
        "You may update or modify your contact information and user preferences by logging into “My Account”.\n" +
        "\n" +
        "11. SECURITY STATEMENT\n" +
        "Our website only accepts orders from web browsers that permit communication through Secure Socket Layer (SSL) technology, which encrypts information you input. This is to prevent inadvertent placing of orders through an unsecured connection. It is important for you to be protected against unauthorized access to your password and to your computer. Be sure to sign off when finished using a shared computer.\n" +
        "\n" +
        "12. CONSENT TO THIS POLICY\n" +
        "The Terms of Use Agreement is incorporated herein by reference in its entirety.\n" +
        "\n" +
        "13. ADDRESS FOR PRIVACY QUESTIONS\n" +
        "Should you have questions about this policy or Licensee information collection, use and disclosure practices, feel free to contact us at the address support@club.example. We will use reasonable efforts to respond promptly to requests, questions or concerns you may have regarding our use of Personal Information about You. Except where required by law, the Licensee cannot ensure a response to questions or comments regarding topics unrelated to this policy or Licensee’s privacy practices.\n" +
        "\n" +
        "14. CHANGING OUR PRIVACY POLICY\n" +
        "Please note that we review and may make changes to this Privacy Policy from time to time. When changes are made, the Privacy Policy link will include a notation “Revised (date)” or similar disclosure, indicating that you should review the new terms. Any changes to this Privacy Policy will be effective immediately upon posting on this page, with an updated effective date. By accessing the Site after any changes have been made, you signify your agreement to the modified Privacy Policy and all of the changes. In case you miss the notation described above, be sure, to return to this page periodically to ensure familiarity with the most current version of this Privacy Policy.\n" +
        "\n" +
        "15. MINORS\n" +
        "Our Site is not intended for use by minors, and Wheelwise Club does not knowingly collect personal data from minors, without the approval of a parent or other authorized person. If we become aware that a minor has registered without such approval, we will expunge any related Personally Identifiable Information of such minor from our records.\n" +
        "CANCEL AND RETURN POLICY\n" +
        "Services once paid for cannot be cancelled. No refunds and return requests will be entertained in this regard.\n" +
        "In the unfortunate event that you are unable to avail of our services after payment, if you wish to transfer the services to another individual, please write to us at support@club.example. The person you nominate would be expected to come in with a printed copy of the email sent to us by you, as well as a valid photo ID proof."
