package config

import com.google.gson.Gson

/** The JSON parser that AddonLoader reads the addon list with. */
typealias LoaderSettings = Gson
