package unnamed

typealias ViewConstraints = org.jetbrains.anko.constraint.layout.ViewConstraintBuilder
