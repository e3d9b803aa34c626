package app.drawing

/** A layer the user added on top of the photo in the editor: a sticker, a text or a drawing. */
interface EditorItem
