package security

interface PasswordRules {

    /**
     * Returns false for null. The length lookahead spans the whole input, so 49 characters fail.
     */
    companion object PasswordValidator {

        // 8 to 48 characters without whitespace, with at least one lowercase letter, one uppercase letter and one digit
        fun isValidPassword(password: String?): Boolean =
            password?.matches(
                Regex("(?=^.{8,48}$)(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)\\S*$"),
            ) ?: false

    }

}
