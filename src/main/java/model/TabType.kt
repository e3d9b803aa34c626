package model

/** The two ways a guest can enter: with the album code or with e-mail. */
enum class TabType {
    CODE,
    EMAIL
}
