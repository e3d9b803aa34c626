package editor

/**
 * The different editor tools
 */
enum class EditorTool { NONE, TEXT, PAINT, FILTERS }
