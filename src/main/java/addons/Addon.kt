package addons

/** An addon of the server's list. */
data class Addon(
    val title: String,
    val author: String,
    val description: String,
    val kind: Kind,
    val likes: Int?,
    val dislikes: Int?,
    val images: List<String>,
    val link: String,
) {
    /** RATED addons show likes, dislikes and a rating; UNRATED ones hide them. */
    enum class Kind { RATED, UNRATED }
}
