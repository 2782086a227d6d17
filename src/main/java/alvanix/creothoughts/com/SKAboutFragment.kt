package alvanix.creothoughts.com

/**
 * Shows the about text of its layout (skabout_layout's about_text).
 */
class SKAboutFragment: SKBaseFragment() {
    override fun layoutName() = R.layout.skabout_layout

    override fun screenTitle() = "About"

    override fun pageType(): String {
        return pageTypeAbout
    }
}
