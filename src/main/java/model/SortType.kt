package model

/** The sort options of the guest list, with the id of each option in the selector. */
enum class SortType(val id: Int) {
    NAME(0),
    UPLOADS(1),
    LIKES(2),
    COMMENTS(3)
}
