package widget

/** An image view with rounded corners and a coloured border: the RoundedImageView library view. */
typealias BorderImageView = com.makeramen.roundedimageview.RoundedImageView
