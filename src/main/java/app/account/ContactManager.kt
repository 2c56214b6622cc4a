/*
 * Keeps an in-memory address book built from three sources: the server's address-book response,
 * the device contacts provider, and an encrypted favorites cache in shared preferences. A
 * successful GET goes to parseAddress, which fills the staff member lists through parseMembers and
 * the cloud contact lists through parseCloudData; saveFavorites then rebuilds favoriteContacts and
 * rewrites the cache. The lookup methods scan these lists by normalized number and return "" while
 * the matching loading flag is set. Lists mix contact rows with section header rows: ContactItem
 * rows whose isVisible is true and Contact rows whose isLocked is true are treated as headers and
 * skipped by lookups.
 */
package app.account

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.network.AppLog
import app.network.CacheCipher
import app.network.ErrorMessage
import app.network.SublineApi
import app.res2.StringResources
import jp.brinefen.app.CustomApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ConcurrentModificationException
import java.util.Date

/**
 * Used as a process-wide singleton through getInstance. The public lists below are cleared and
 * refilled in place on each reload, so anyone holding a reference sees their contents change.
 */
class ContactManager(val context: Context) {

  companion object {
    /**
     * The single instance keeps whatever Context first reached getInstance in a static field for
     * the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private var instance: ContactManager? = null

    /**
     * The first call must pass a non-null context, or context!! throws NullPointerException. Later
     * calls ignore the argument and return the existing instance.
     */
    fun getInstance(context: Context? = null): ContactManager {
      if (instance == null) {
        instance = ContactManager(context!!)
      }
      return instance!!
    }

    // 電話番号正規化（+81を0に置換し、ハイフンを除去）
    fun normalizeNumber(phone: String): String {
      // Example: "+81-90-1234-5678" becomes "0-90-1234-5678", then "09012345678". Every "+81" in
      // the string is replaced, not only a leading one.
      return phone.replace("+81","0").replace("-", "")
    }
  }

  /**
   * Runs fetchAddressBook on the caller's thread. serial names the cloud contact to hand back
   * through the callback.
   */
  fun loadAddress(serial: String = "", callback: (SublineApi.ResultCode, ErrorMessage, ContactItem?) -> Unit) {
    AppLog.trace()
    fetchAddressBook(serial, callback)
  }

  /**
   * Same as loadAddress, but on a new IO coroutine scope that is not tied to any lifecycle and is
   * never cancelled here.
   */
  fun loadAddressAsync(serial: String = "", callback: (SublineApi.ResultCode, ErrorMessage, ContactItem?) -> Unit) {
    AppLog.trace()
    CoroutineScope(Dispatchers.IO).launch {
      fetchAddressBook(serial, callback)
    }
  }

  /**
   * Sends an authenticated GET with an empty body to url_address. The callback always receives the
   * result code and error. The item is non-null only on SUCCESS and when a cloud entry's serial
   * equals from_key.
   */
  private fun fetchAddressBook(from_key: String, callback: (SublineApi.ResultCode, ErrorMessage, ContactItem?) -> Unit) {
    AppLog.trace()
    val scope = SublineApi(context)
    val header = scope.buildAuthHeaders()
    val postData = ""
    val url = context.getString(StringResources.url_address)
    scope.sendRequest(header, postData, url, SublineApi.HttpMethod.GET) { result, err, obj ->
      AppLog.log(result.name)
      var item:ContactItem? = null
      when(result) {
        SublineApi.ResultCode.SUCCESS -> {
          item = parseAddress(obj, from_key)
          // Runs after parsing because it reads favoriteItems, which parseCloudData has just
          // rebuilt.
          saveFavorites()
        }
        else ->  {}
      }
      callback(result, err, item)
    }
  }

  /**
   * Flat list of every staff entry, group header rows included, filled by parseMembers in group
   * order.
   */
  val cloudMembers = ArrayList<Contact>()
  /**
   * True while parseMembers rebuilds the member lists. getClientName, getMemberKeyByNumber and
   * findNameInCloud return "" meanwhile.
   */
  private var cloudLoading =false
  /**
   * Selected (favorite) members, each preceded by its group's header row; headers with no member
   * after them are pruned.
   */
  val memberSublines = ArrayList<Contact>()
  /**
   * One ContactsGroupMember per distinct group code, each starting with a header Contact.
   */
  val groups = ArrayList<ContactsGroupMember>()
  /**
   * Every cloud contact plus one header row per change of initials, in server order; these headers
   * are never pruned.
   */
  val allItems = ArrayList<ContactItem>()

  // お気に入り連絡先
  val favoriteItems = ArrayList<ContactItem>()

  // 共有連絡先
  val shareItems = ArrayList<ContactItem>()

  // 個人的な連絡先
  val personalItems = ArrayList<ContactItem>()

  // タグが付いた連絡先
  val taggedItems = mutableListOf(ArrayList<ContactItem>())

  // 電話帳の連絡先
  val phoneContacts = ArrayList<ContactItem>()
  /**
   * One entry per phone number of each favorite cloud contact. It is rebuilt by saveFavorites and
   * loadFavorites and edited by registerCloudPhone.
   */
  val favoriteContacts = ArrayList<ContactItem>()
  /**
   * True while parseCloudData rebuilds the item lists; findContactNameByNumber and findNameInAll
   * return "" meanwhile.
   */
  private var addressLoading = false
  /**
   * True while loadPhoneContacts runs; the phone-contact lookups return "" meanwhile.
   */
  private var phoneLoading = false
  val isPhoneLoading : Boolean
    get() { return phoneLoading }


  /**
   * Distinct tag strings in the order they were first seen during parseCloudData; taggedItems is
   * indexed in step with this list.
   */
  val tags = ArrayList<String>()

  /**
   * Serializes item to JSON and posts it to url_address through requestTextAsync. On SUCCESS the
   * same fields are copied into the matching allItems entry. Only a JSONException from
   * serialization becomes an ERROR callback.
   */
  fun requestCloudDetail(item:ContactItem?, callback: Function2<SublineApi.ResultCode, ErrorMessage, Unit>) {
    AppLog.log("serial:[%s]".format(item?.serial ?: ""))
    CoroutineScope(Dispatchers.IO).launch {
      val scope = SublineApi(context)
      val header = scope.buildAuthHeaders()
      val postData = try {
        ContactItem.companion.toJson(item!!).toString()
      } catch (e: JSONException) {
        callback(SublineApi.ResultCode.ERROR, ErrorMessage())
        return@launch
      }
      val url = context.getString(StringResources.url_address)
      scope.requestTextAsync(header, postData, url)
                                                                { result, err, txt ->
        AppLog.log(result.name)
        if (result == SublineApi.ResultCode.SUCCESS) {
          applyUpdate(item)
        }
        callback(result, err)
      }
    }
  }

  /**
   * Sends the favorite request for one cloud contact and phone number. On SUCCESS it toggles the
   * contact in favoriteContacts: an existing entry is removed, otherwise the item is inserted
   * where its phonetic key keeps the list in order.
   */
  fun registerCloudPhone(item: ContactItem, phoneNumber: String, callback: Function2<SublineApi.ResultCode, ErrorMessage, Unit>) {
    AppLog.log("serial:[%s]".format(item.serial))
    CoroutineScope(Dispatchers.IO).launch {
      val scope = SublineApi(context)
      val header = scope.buildAuthHeaders()
      val postData = ""
      // In a query string "+" reads as a space, so the number carries the word "plus" instead of
      // the sign.
      val pm = phoneNumber.replace("+", "plus")
      var url = context.getString(StringResources.url_favorite)
      url += "?contact_type=cloud&ct_code=${item.serial}&phone=$pm"
      scope.requestTextAsync(header, postData, url)
                              { result, err, obj ->
        AppLog.log(result.name)
        when(result) {
          SublineApi.ResultCode.SUCCESS -> {
            // addIndex ends one past the last favorite whose phonetic key sorts before the item's.
            // With keys ["a","c","e"] and item key "d", addIndex goes 1, 2, then stays 2, so the
            // item lands between "c" and "e".
            var addIndex = 0
            var removeIndex = -1
            for (index in 0 until favoriteContacts.size) {
              var f = favoriteContacts[index]
              // Swaps the favorite for its allItems counterpart with the same serial, because that
              // copy came from the server with phonetic names and parseFavoriteLine sets none.
              for (index2 in 0 until allItems.size) {
                val n = allItems[index2]
                if (n.serial == f.serial) {
                  f = n
                  break
                }
              }
              if (item.serial == f.serial) {
                removeIndex = index
              }
              val fa = f.phoneticName1 + f.phoneticName2
              val ia = item.phoneticName1 + item.phoneticName2
              // An empty key on either side leaves addIndex unchanged, so contacts without
              // phonetic names fall back toward the front.
              if (fa.isNotEmpty() && ia.isNotEmpty() && fa < ia) {
                addIndex = index + 1
              }
            }
            // removeIndex holds the last matching position, so only one entry is removed even when
            // a contact has several numbers in the list.
            if (removeIndex >= 0) {
              favoriteContacts.removeAt(removeIndex)
            } else {
              favoriteContacts.add(addIndex, item)
            }
          }
            else->  {}
        }
        callback(result, err)
      }

    }
  }

  /**
   * Sends the favorite request for a staff member by its serial. The response body is not read and
   * no local list changes.
   */
  fun requestMemberDetail(item: Contact, callback: Function2<SublineApi.ResultCode, ErrorMessage, Unit>) {
    AppLog.log("serial:[%s]".format(item.serial))
    CoroutineScope(Dispatchers.IO).launch {
      val scope = SublineApi(context)
      val header = scope.buildAuthHeaders()
      val postData = ""
      val url = context.getString(StringResources.url_favorite) + "?contact_type=member&ac_code=${item.serial}"
      scope.requestTextAsync(header, postData, url)
                                                                { result, err, obj ->
        AppLog.log(result.name)
        callback(result, err)
      }
    }
  }

  fun deleteCloudContact(item:ContactItem, callback: Function2<SublineApi.ResultCode, ErrorMessage, Unit>) {
    AppLog.log("serial:[%s]".format(item.serial))
    CoroutineScope(Dispatchers.IO).launch {
      val scope = SublineApi(context)
      val header = scope.buildAuthHeaders()
      val postData = ""
      var url = context.getString(StringResources.url_address)
      url += "?contact_type=cloud&ct_code=${item.serial}"
      // Sends a DELETE for the cloud contact. On SUCCESS it copies the item's own fields back onto
      // the allItems entry; the local lists keep the entry until the next address-book load
      // rebuilds them.
      scope.sendRequest(header, postData, url, SublineApi.HttpMethod.DELETE) {
                    result, err, obj ->
        AppLog.log(result.name)
        if (result == SublineApi.ResultCode.SUCCESS) {
          applyUpdate(item)
        }
        callback(result, err)
      }
    }
  }

  /**
   * Updates every allItems entry whose serial matches, without stopping at the first.
   * favoriteItems, shareItems, personalItems and taggedItems hold the same objects, so the changes
   * show there too. Lists such as groups, tags, phoneNumbers and mailAddresses are assigned by
   * reference, not copied.
   */
  private fun applyUpdate(item: ContactItem?) {
    AppLog.trace()
    if (item == null) {
      return
    }
    for(ni in allItems) {
      if (item.serial == ni.serial) {
        ni.createdAt = item.createdAt
        ni.updatedAt = item.updatedAt
        ni.accountType = item.accountType
        ni.groups = item.groups
        ni.tags = item.tags
        ni.title = item.title
        ni.name1 = item.name1
        ni.name2 = item.name2
        ni.phoneticName1 = item.phoneticName1
        ni.phoneticName2 = item.phoneticName2
        ni.organizationName = item.organizationName
        ni.departmentName = item.departmentName
        ni.postalAddress = item.postalAddress
        ni.phoneNumbers = item.phoneNumbers
        ni.mailAddresses = item.mailAddresses
      }
    }

  }

  fun waitUntilLoaded(callback: () -> Unit) {
    AppLog.trace()
    // In personal mode it returns without ever calling callback.
    if (AppLog.isPersonal(context)) {
      return
    }
    // クラウド連絡先のアドレス情報が未設定の場合
    if (cloudMembers.size == 0) {
      // 3秒後に再処理
      val handler = Handler(Looper.getMainLooper())
      // Polls every three seconds on the main looper, with no limit, until parseMembers has filled
      // cloudMembers.
      handler.postDelayed({ waitUntilLoaded(callback) }, 3000L)
      return
    }
    for (contact: Contact in cloudMembers) {
      // Starts each avatar load with an empty callback and does not wait for it before calling
      // callback.
      contact.loadAvatar {}
    }
    callback()
  }

  fun findItemBySerial(serial: String?): ContactItem? {
    AppLog.trace()
    // Null or empty returns null at once; header rows carry an empty serial, so an empty key would
    // otherwise match a header.
    if (serial.isNullOrEmpty()) { return null }
    for(item in allItems) {
      if (serial == item.serial) {
        return item
      }
    }
    return null
  }

  fun findPhoneItemBySerial(serial: String?): ContactItem? {
    AppLog.trace()
    if (serial.isNullOrEmpty()) { return null }
    for(item in phoneContacts) {
      if (serial == item.serial) {
        return item
      }
    }
    return null
  }

  /**
   * Searches staff members; member header rows also have an empty serial, which the early return
   * keeps out of matches.
   */
  fun findMemberByKey(serial: String?): Contact? {
    AppLog.trace()
    if (serial.isNullOrEmpty()) { return null }
    for (item in cloudMembers) {
      if (serial == item.serial) {
        return item
      }
    }
    return null
  }

  /**
   * Expects key in the form "client:<clientKey>" and returns the number value of the first tag of
   * the first unlocked member whose client key matches, or "".
   */
  fun getClientName(key: String?): String {
    if (cloudLoading) {
      return ""
    }
    for (item in cloudMembers) {
      // Header rows are skipped before tags!! is reached.
      if (item.isLocked) { continue }
      val name = item.clientKey
      if ("client:$name" == key) {
        if (!item.tags!!.isEmpty()) {
          return item.tags!![0].getNumberValue()
        }
      }
    }
    return ""
  }

  /**
   * number must already be normalized: only the stored tag numbers go through normalizeNumber
   * here. It returns the member's serial for a client-key match or a number match, else "".
   */
  fun getMemberKeyByNumber(number: String): String {
    if (cloudLoading) {
      return ""
    }
    for (item in cloudMembers) {
      if (item.isLocked) { continue }
      val name = item.clientKey
      if ("client:${name}" == number) {
        return item.serial
      }
      val tagNumbers = item.tags!!
      for(tag in tagNumbers) {
        val tn = normalizeNumber(tag.number)
        if (number == tn) {
          return item.serial
        }
      }
    }
    return ""
  }

  private fun parseAddress(result: JSONObject, serial: String) : ContactItem? {
    AppLog.trace()
    var item:ContactItem? = null
    // アドレス帳情報
    val address: JSONObject
    try {
      // Expects {"address":{"member":[...],"cloud":[...]}}. If "member" is missing, the exception
      // skips the cloud parse as well, leaving the item lists unchanged and returning null.
      address = result.getJSONObject("address")
      // スタッフのリスト
      val memberList = address.getJSONArray("member")
      parseMembers(memberList)
      // クラウドのリスト
      val cloudList = address.getJSONArray("cloud")
      item = parseCloudData(cloudList, serial)
    } catch (e: JSONException) {
      e.printStackTrace()
    }

    return item
  }

  /**
   * Synchronized on this instance, like parseCloudData and the synchronized lookups, so they wait
   * for a rebuild to finish. A JSONException partway through leaves the member lists partly
   * filled.
   */
  @Synchronized
  private fun parseMembers(obj: JSONArray) {
    AppLog.trace()
    cloudLoading = true
    clearMemberLists()
    try {
      for (index in 0 until obj.length()) {
        //　スタッフ情報
        val itemObj = obj.getJSONObject(index)
        val serial = AppLog.jsonString(itemObj, "serial") ?: ""
        val name = AppLog.jsonString(itemObj, "name") ?: ""
        val phonetic = AppLog.jsonString(itemObj, "phonetic") ?: ""
        val icon = AppLog.jsonString(itemObj, "icon") ?: ""
        val position = AppLog.jsonString(itemObj, "position") ?: ""
        val mailAddress = AppLog.jsonString(itemObj, "mail_address") ?: ""
        val clientKey = AppLog.jsonString(itemObj, "client_key") ?: ""
        var codeValueObj = CodeValue("", "")
        if (itemObj.has("group")) {
          val groupObj = itemObj.getJSONObject("group")
          val code = AppLog.jsonString(groupObj, "code") ?: ""
          val value = AppLog.jsonString(groupObj, "name") ?: ""
          codeValueObj = CodeValue(code, value)
        }
        val tags = ArrayList<String>()
        if (itemObj.has("tag")) {
          val tagArray = itemObj.getJSONArray("tag")
          for (t in 0 until tagArray.length()) {
            tags.add(tagArray.get(t).toString())
          }
        }
        // One favorite flag per member, copied onto each of its numbers below.
        val isSelected = AppLog.jsonString(itemObj, "favorite") == "1"
        // 番号のリスト
        val numberList = ArrayList<PhoneNumberItem>()
        if (itemObj.has("number")) {
          val numberArray = itemObj.getJSONArray("number")
          for (n in 0 until numberArray.length()) {
            val numberObj = numberArray.getJSONObject(n)
            val number = AppLog.jsonString(numberObj, "number") ?: ""
            val label = AppLog.jsonString(numberObj, "name") ?: ""
            val display = AppLog.jsonString(numberObj, "display") ?: ""
            val numberItem = PhoneNumberItem(number, label, display, false, isSelected)
            numberList.add(numberItem)
          }
        }
        // スタッフのリストに追加
        val member = Contact(context, serial, name, phonetic, icon, position,
                              mailAddress, clientKey, codeValueObj, numberList, tags,
                              isSelected, false)
        // Members are grouped by group code. A member without "group" gets CodeValue("", ""), so
        // all such members share one group with an empty code.
        val list = groups.filter { it.code == member.contactsGroup.code }
        if (list.isNotEmpty()) {
          val group = list[0]
          group.memberItems.add(member)
        } else {
          val memberList = ArrayList<Contact>()
          // The placeholder built here opens a new group as its header row; the flattening loop
          // below tells these rows apart by isLocked.
          memberList.add(Contact(context, "", "", "", "", "", "", "", codeValueObj, null, null, false, true))
          memberList.add(member)
          groups.add(ContactsGroupMember(codeValueObj.code, codeValueObj.value, memberList))
        }
      }
      // Holds the group code of the last selected member, so a group's header goes into
      // memberSublines only when its code differs from that. Example: A[header, m1 selected],
      // B[header, m2 not selected] gives [hdrA, m1, hdrB], which the pruning call reduces to
      // [hdrA, m1].
      var oldGroupCode = ""
      for(groupItem in groups) {
        val code = groupItem.code
          for(item in groupItem.memberItems) {
          if (item.isLocked) {
            cloudMembers.add(item)
            // Because oldGroupCode starts as "", the header of an empty-code group reached before
            // any selection is not added.
            if (code != oldGroupCode) {
              memberSublines.add(item)
            }
            continue
          }
          cloudMembers.add(item)
          if (item.isSelected) {
            memberSublines.add(item)
            oldGroupCode = code
          }
        }
      }
      removeEmptyMemberHeaders(memberSublines)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    cloudLoading = false
  }

  /**
   * Writes one tab-separated line per phone number of each non-header entry in favoriteItems:
   * serial, name1, name2, organization, label and number, with "NONE" standing for an empty field
   * so every line splits into six parts. All of an entry's numbers are written, not only the
   * favorite ones.
   */
  private fun saveFavorites() {
    AppLog.trace()
    favoriteContacts.clear()
    var saveStr = ""
    for (item in favoriteItems) {
      val numbers = item.phoneNumbers
      if (!item.isVisible) {
        if (numbers != null) {
          for (number in numbers) {
            val n = number.number
            val l = number.label
            var tmp = item.serial
            // Example line: "123\tFamily\tNONE\tNONE\tMobile\t0901234567". ContactField codes must
            // index fields in this order for parseFavoriteLine to read them back.
            tmp += if (item.name1.isEmpty()) "\tNONE" else "\t${item.name1}"
            tmp += if (item.name2 .isEmpty()) "\tNONE" else "\t${item.name2}"
            tmp += if (item.organizationName.isEmpty()) "\tNONE" else "\t${item.organizationName}"
            tmp += if (l.isEmpty()) "\tNONE" else "\t${l}"
            tmp += if (n .isEmpty()) "\tNONE" else "\t${n}"
            if (saveStr.isNotEmpty()) saveStr += System.lineSeparator()
            saveStr += tmp
            // Builds favoriteContacts from the same lines, so the in-memory list matches what
            // loadFavorites would decode.
            favoriteContacts.add(parseFavoriteLine(tmp))
          }
        }
      }
    }
    val prefs = CustomApplication.getInstance().getSharedPreferences("CacheData", Context.MODE_PRIVATE)
    var cache = ""
    if (saveStr.isNotEmpty()) {
      try {
        // The account token is the cipher key, so a cache written under one token decrypts only
        // with that token.
        val cacheKey = AccountManager.getInstance().token
        cache= CacheCipher.encrypt(cacheKey, saveStr)
      } catch (e : Exception) {
        AppLog.log("saveCacheFavoriteList: ${e.message}")
      }
    }
    // Writes "" when there are no lines or encryption threw, which clears the stored cache.
    with(prefs.edit()) {
      putString("FavoriteContacts", cache)
      apply()
    }
  }

  private fun parseFavoriteLine(line: String): ContactItem {
    AppLog.trace()
    // A line with fewer than six fields throws IndexOutOfBoundsException here; loadFavorites
    // catches it.
    val tmp = line.split("\t")
    val serial = if (tmp[ContactField.Serial.code] == "NONE") "" else tmp[ContactField.Serial.code]
    val name1 = if (tmp[ContactField.Name1.code] == "NONE") "" else tmp[ContactField.Name1.code]
    val name2 = if (tmp[ContactField.Name2.code] == "NONE") "" else tmp[ContactField.Name2.code]
    val organization = if (tmp[ContactField.OrganizationName.code] == "NONE") "" else tmp[ContactField.OrganizationName.code]
    val label = if (tmp[ContactField.PhoneLabel.code] == "NONE") "" else tmp[ContactField.PhoneLabel.code]
    val number = if (tmp[ContactField.PhoneNumber.code] == "NONE") "" else tmp[ContactField.PhoneNumber.code]
    // Each cached line becomes a non-header item with names, organization and one number; phonetic
    // names, dates and groups are not set.
    val numberItem = PhoneNumberItem(number, label, "", true, true)
    val numbers = ArrayList<PhoneNumberItem>()
    numbers.add(numberItem)
    val item = ContactItem(serial, false)
    item.name1 = name1
    item.name2 = name2
    item.organizationName = organization
    item.phoneNumbers = numbers
    return item
  }

  fun loadFavorites() {
    AppLog.trace()
    favoriteContacts.clear()
    val context = CustomApplication.getInstance().applicationContext
    val prefs = context.getSharedPreferences("CacheData", Context.MODE_PRIVATE)
    // A missing key reads as "", so the method returns without touching the cipher.
    val cache = prefs.getString("FavoriteContacts", "")!!
    if (cache.isEmpty()) {
      return
    }
    try {
      val cacheKey = AccountManager.getInstance().token
      // Any failure, whether in decryption or in a malformed line, clears both the list and the
      // stored cache below.
      val str = CacheCipher.decrypt(cacheKey, cache)
      if (!str.isNullOrEmpty()) {
        // Splits on the same separator saveFavorites joined with.
        for (line in str.split(System.lineSeparator())) {
          favoriteContacts.add(parseFavoriteLine(line))
        }
      }
    } catch (e : Exception) {
      favoriteContacts.clear()
      with(prefs.edit()) {
        putString("FavoriteContacts", "")
        apply()
      }
    }
  }

  /**
   * Rebuilds allItems, favoriteItems, shareItems, personalItems, taggedItems and tags from the
   * cloud array, and returns the last entry whose serial equals from_key. Only JSONException is
   * caught here; it leaves the lists partly filled.
   */
  @Synchronized
  private fun parseCloudData(clouds: JSONArray, from_key: String) : ContactItem? {
    AppLog.trace()
    var sel_item:ContactItem? = null
    var oldHeader=""
    addressLoading = true
    clearItemLists()
    // The pattern is parsed in the device's default time zone.
    val simDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    try {
      for (index in 0 until clouds.length()) {
        val item = clouds.getJSONObject(index)
        var av_date1: Date? = null
        var av_date2: Date? = null
        var serial = AppLog.jsonString(item, "serial")
        if (serial == null) {
          serial = ""
        }
        try {
          // Both dates share one try, so a bad regist_time also leaves updatedAt null.
          av_date1 = simDate.parse(AppLog.jsonString(item, "regist_time") ?: "")
          av_date2 = simDate.parse(AppLog.jsonString(item, "update_time") ?: "")
        } catch (e: ParseException ) {
          e.printStackTrace()
        }
        var cttmp = AppLog.jsonString(item, "contact_type")
        // A missing contact type counts as code 0.
        if (cttmp == null) { cttmp = "0"}
        val accountType = ShareScope.companion.fromCode(cttmp.toInt())
        var tmp = AppLog.jsonString(item, "initials")
        // The server's initials value becomes the section title; a missing value is "".
        var header = tmp ?: ""
        var name1 = AppLog.jsonString(item, "name1")
        if (name1 == null) { name1 = "" }
        var name2 = AppLog.jsonString(item, "name2")
        if (name2 == null) { name2 = "" }
        var pname1 = AppLog.jsonString(item, "phonetic_name1")
        if (pname1 == null) { pname1 = "" }
        var pname2 = AppLog.jsonString(item, "phonetic_name2")
        if (pname2 == null) { pname2 = "" }
        var organizationName = AppLog.jsonString(item, "organization_name")
        if (organizationName == null) { organizationName = "" }
        var departmentName = AppLog.jsonString(item, "department_name")
        if (departmentName == null) { departmentName = "" }
        val groupList = ArrayList<CodeValue>()
        if (item.has("group")) {
          val group = item.getJSONArray("group")
          for (g in 0 until group.length()) {
            val obj = group.getJSONObject(g)
            val code = AppLog.jsonString(obj, "code") ?: ""
            val value = AppLog.jsonString(obj, "name") ?: ""
            groupList.add(CodeValue(code, value))
          }
        }
        val tagList = ArrayList<String>()
        if (item.has("tag")) {
          val tag = item.getJSONArray("tag")
          for (k in 0 until tag.length()) {
            tag[k].toString().also { tmp ->
              tagList.add(tmp)
              if (!tags.contains(tmp)) {
                tags.add(tmp)
              }
            }
          }
        }
        val address: PostalAddress
        if (item.has("postal_addresses") && !AppLog.jsonString(item, "postal_addresses").isNullOrEmpty()) {
          val adrs = item.getJSONObject("postal_addresses")
          address = PostalAddress(AppLog.jsonString(adrs, "postal_code")!!,
              AppLog.jsonString(adrs, "address1")!!,
              AppLog.jsonString(adrs, "address2")!!,
              AppLog.jsonString(adrs, "address3")!!)
        } else {
          address = PostalAddress("", "", "", "")
        }
        val numberList = ArrayList<PhoneNumberItem>()
        var isFavorites = false
        if (item.has("phone_numbers")) {
          val number = item.getJSONArray("phone_numbers")
          for (nm in 0 until number.length()) {
            val n = number.getJSONObject(nm)
            val number = AppLog.jsonString(n, "number") ?: ""
            val labelName = AppLog.jsonString(n, "label") ?: ""
            val isFavorite = AppLog.jsonString(n, "favorite") == "1"
            // The contact counts as a favorite when any one of its numbers is.
            isFavorites = if (isFavorites || isFavorite) true else false
            numberList.add(PhoneNumberItem(number, labelName, "", true, isFavorite))
          }
        }
        val mailList = ArrayList<MailAddressItem>()
        if (item.has("mail_addresses")) {
          val ml = item.getJSONArray("mail_addresses")
          for (mt in 0 until ml.length()) {
            val m = ml.getJSONObject(mt)
            val mailAddress = AppLog.jsonString(m, "mail") ?: ""
            val labelName = AppLog.jsonString(m, "label") ?: ""
            mailList.add(MailAddressItem(mailAddress, labelName))
          }
        }
        // A header row is added only when the initials differ from the previous entry's. With
        // initials a, a, k, rows go in before the first "a" and before "k"; a leading entry with
        // "" initials gets none, since oldHeader also starts as "".
        if (header != oldHeader || header != "") {
          val newHeader = ContactItem("", true)
          newHeader.title = header
          if (header != oldHeader) {
            allItems.add(newHeader)
            favoriteItems.add(newHeader)
            shareItems.add(newHeader)
            personalItems.add(newHeader)
          }
        }
        val newItem = ContactItem(serial, false).apply {
          createdAt = av_date1
          updatedAt = av_date2
          this.accountType = accountType
          groups = groupList
          tags = tagList
          title = header
          this.name1 = name1
          this.name2 = name2
          phoneticName1 = pname1
          phoneticName2 = pname2
          this.organizationName = organizationName
          this.departmentName = departmentName
          postalAddress = address
          phoneNumbers = numberList
          mailAddresses = mailList
        }
        if (isFavorites) {
          favoriteItems.add(newItem)
        }
        // A tag missing from tags was appended just above, so tindex is at most taggedItems.size
        // and one add keeps the two lists aligned. Example: tags [x]; a contact tagged [y, x] adds
        // y at index 1, creates taggedItems[1], then uses taggedItems[0].
        for (t in tagList) {
          val tindex = tags.indexOf(t)
          if (taggedItems.size <= tindex) {
            taggedItems.add(ArrayList<ContactItem>())
          }
          taggedItems[tindex].add(newItem)
        }
        // Only Share and Personal scopes get their own lists; other scopes appear just in
        // allItems, favorites and tags.
        when (accountType) {
          ShareScope.Share -> {
            shareItems.add(newItem)
          }
          ShareScope.Personal -> {
            personalItems.add(newItem)
          }

          else -> {}
        }
        allItems.add(newItem)
        if (from_key == serial) {
          sel_item = newItem
        }
        oldHeader = header
      }
      // Drops headers left with no contact after them in the filtered lists; allItems keeps all
      // its headers.
      removeEmptyItems(favoriteItems)
      removeEmptyItems(shareItems)
      removeEmptyItems(personalItems)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    addressLoading = false
    return sel_item
  }

  private fun clearMemberLists() {
    AppLog.trace()
    cloudMembers.clear()
    memberSublines.clear()
    groups.clear()
  }

  private fun clearItemLists() {
    AppLog.trace()
    allItems.clear()
    favoriteItems.clear()
    shareItems.clear()
    personalItems.clear()
    taggedItems.clear()
    tags.clear()
  }

  /**
   * Removes header rows (isVisible true) that are last or followed by another header, walking
   * backward so removals don't shift indices yet to be checked. [H1, c1, H2, H3, c2, H4] becomes
   * [H1, c1, H3, c2].
   */
  fun removeEmptyItems(items: MutableList<ContactItem>) {
    // 一番後ろから処理
    for (index in items.size - 1 downTo  0) {
      if (items[index].isVisible) {
        if (((index == items.size - 1)) || (items[index + 1].isVisible)) {
          items.removeAt(index)
        }
      }
    }
  }

  /**
   * Same pruning as removeEmptyItems, for member rows using isLocked as the header mark.
   */
  fun removeEmptyMemberHeaders(items: MutableList<Contact>) {
    // 一番後ろから処理
    for (index in items.size - 1 downTo  0) {
      if (items[index].isLocked) {
        if (((index == items.size - 1)) || (items[index + 1].isLocked)) {
          items.removeAt(index)
        }
      }
    }
  }

  /**
   * Returns the serial, not a name, of the first non-header cloud contact with a number equal to
   * the already normalized number, or "".
   */
  @Synchronized
  fun findContactNameByNumber(number: String): String {
    if (addressLoading) { return ""}
    for (item in allItems) {
      if (item.isVisible) { continue }
      val numbers = item.phoneNumbers!!
      for(n in numbers) {
        val nn = normalizeNumber(n.number)
        if (number == nn) {
          return item.serial
        }
      }
    }
    return ""
  }

  /**
   * Not synchronized. It reads phoneContacts while loadPhoneContacts may be rebuilding it, and
   * treats a ConcurrentModificationException as no match.
   */
  private fun findNameInPhoneContacts(number: String, wantLabel: Boolean): String {
    if (phoneLoading) { return ""}
    try {
      for (item in phoneContacts) {
        if (item.isVisible) {
          continue
        }
        val numbers = item.phoneNumbers!!
        for (index in 0 until numbers.size) {
          val n = numbers[index].number
          val nn = normalizeNumber(n)
          if (number == nn) {
            // Builds "Family Given", or only the non-empty part, then falls back to the
            // organization. With wantLabel and a label of "Mobile" the result is "Family Given
            // (Mobile)".
            var fullName = ""
            if (item.name1.isNotEmpty()) {
              fullName += item.name1
            }
            if (item.name2.isNotEmpty()) {
              if (fullName.isNotEmpty()) {
                fullName += " "
              }
              fullName += item.name2
            }
            if (fullName.isEmpty() && item.organizationName.isNotEmpty()) {
              fullName = item.organizationName
            }
            if (wantLabel && numbers[index].label.isNotEmpty()) {
              fullName += " (${numbers[index].label})"
            }
            return fullName
          }
        }
      }
    } catch (e: ConcurrentModificationException) {
      e.printStackTrace()
      AppLog.log(Unit.toString())
    }
    return ""
  }

  @Synchronized
  private fun findNameInCloud(number: String, wantLabel: Boolean): String {
    if (cloudLoading) { return ""}
    for (item in cloudMembers) {
      if (item.isLocked) { continue }
      // Matches either the "client:" form of the client key or one of the member's tag numbers
      // after normalization.
      if ("client:${item.clientKey}" == number) {
        return if (wantLabel) {
          "${item.name} (SUBLINE)"
        } else {
          item.name
        }
      }
      val workList = item.tags!!
      for (w in workList) {
        val nn = normalizeNumber(w.number)
        if (number == nn) {
          return if (wantLabel) {
            "${item.name} (SUBLINE)"
          } else {
            item.name
          }
        }
      }
    }
    return ""
  }

  @Synchronized
  private fun findNameInAll(number: String, wantLabel: Boolean): String {
    if (addressLoading) { return ""}
    for (item in allItems) {
      if (item.isVisible) { continue }
      val numbers = item.phoneNumbers!!
      for(n in numbers) {
        val nn = normalizeNumber(n.number)
        if (number == nn) {
          // Always joins with a space, so an empty name1 yields " Given".
          var name = "${item.name1} ${item.name2}"
          if (wantLabel && n.label.isNotEmpty()) name += " (${n.label})"
          return name
        }
      }
    }
    return ""
  }

  /**
   * Normalizes the number, then tries staff members, cloud contacts and device contacts in that
   * order. A source still loading returns "" and is passed over. With no match it returns
   * displayNumber, or the raw number when that is empty.
   */
  fun resolveDisplayName(number: String, displayNumber: String, wantLabel: Boolean): String {
    AppLog.log("number:[%s]".format(number))
    // 番号をnormalizeNumberで正規化
    val nn = normalizeNumber(number)
    // CloudContactsから検索
    var name = findNameInCloud(nn, wantLabel)
    if (name.isNotEmpty()) {
      return name
    }
    // allItemsから検索
    name = findNameInAll(nn, wantLabel)
    if (name.isNotEmpty()) {
      return name
    }
    // phoneContactsから検索
    name = findNameInPhoneContacts(nn, wantLabel)
    if (name.isNotEmpty()) {
      return name
    }
    // それでも見つからなければ、表示用番号か電話番号をそのまま返す
    return if (displayNumber.isNotEmpty()) {
      displayNumber
    } else {
      number
    }
  }

  /**
   * Asks the contacts provider directly instead of the cached lists. Without READ_CONTACTS it
   * returns "" without querying.
   */
  fun lookupDeviceContactName(context: Context, number: String): String {
    AppLog.log("number:[%s]".format(number))
    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
      != PackageManager.PERMISSION_GRANTED) {
      return ""
    }

    val stripped = number.replace("-", "")
    val uri = Uri.withAppendedPath(
      ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
      Uri.encode(stripped))

    // A null projection asks for every column of the lookup row.
    val projection = null

    val cursor = context.contentResolver.query(uri, projection, null, null, null)
    var name = ""
    var organizationName = ""

    if (cursor != null) {
      // Only the first matching contact is used.
      if (cursor.moveToFirst()) {
        name = cursor.getString(cursor.getColumnIndex(
          ContactsContract.PhoneLookup.DISPLAY_NAME))
        if (name.isEmpty()) {
          // When the display name is empty, a second query reads the company of the same contact
          // id from the Data table.
          val orgWhere = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?"
          val orgWhereParams = arrayOf(
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID)))
          val orgCursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Organization.COMPANY),
            orgWhere,
            orgWhereParams,
            null)!!
          if (orgCursor.moveToFirst()) {
            organizationName = orgCursor.getString(orgCursor.getColumnIndex(
              ContactsContract.CommonDataKinds.Organization.COMPANY
            )) ?: ""
          }
          orgCursor.close()
        }
      }
      cursor.close()
    }
    // Prefers the display name, then the company, else "".
    return if (name.isNotEmpty()) {
      name
    } else if (organizationName.isNotEmpty()) {
      organizationName
    } else {
      ""
    }
  }

  /**
   * Returns the device contact _ID, which loadPhoneContacts stores as serial, or "". number must
   * already be normalized.
   */
  fun findPhoneContactName(number: String): String {
    if (phoneLoading) { return ""}
    for (item in phoneContacts) {
      if (item.isVisible) { continue }
      val numbers = item.phoneNumbers!!
      for(n in numbers) {
        val nn = normalizeNumber(n.number)
        if (number == nn) {
          return item.serial
        }
      }
    }
    return ""
  }

  /**
   * Rebuilds phoneContacts on the caller's thread, in the provider's SORT_KEY_PRIMARY order. Each
   * contact costs four more queries: name, phones, organization and emails.
   */
  fun loadPhoneContacts(activity: FragmentActivity) {
    AppLog.trace()
    phoneLoading = true
    phoneContacts.clear()
    val cr = activity.contentResolver
    val res = activity.resources
    val allCursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                             null,
                             null,
                             null,
                             ContactsContract.Contacts.SORT_KEY_PRIMARY +" ASC"
    )!!
    if (allCursor.moveToFirst()) {
      // Starting from a value no index letter takes, so the first contact always gets a header
      // row, even one with title "".
      var oldHeader="DUMMY"
      do {
        //電話帳のIDを取得
        val id = allCursor.getString(allCursor.getColumnIndex(ContactsContract.Contacts._ID))

        //--------------------------------------------------
        // 名前・ふりがな取得
        //--------------------------------------------------
        var name1 = ""
        var name2 = ""
        var yomiName1 = ""
        var yomiName2 = ""
        var header = ""
        val nameWhere = ContactsContract.Data.MIMETYPE + " = ? AND " +
                        ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?"
        val nameId = arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, id)
        val nameCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                                  null,
                                  nameWhere,
                                  nameId,
                                  null)!!
        if (nameCursor.moveToFirst()) {
          name1 = nameCursor.getString(
            nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
          ) ?: ""
          name2 = nameCursor.getString(
            nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
          ) ?: ""

          // 読み仮名（フリガナ Familyname）
          yomiName1 =  nameCursor.getString(
            nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME)
          ) ?: ""
          if (yomiName1.isNotEmpty()) {
            val a = yomiName1.substring(0,1)
            // The section letter comes from the first character of the phonetic family name; a
            // contact without one gets "".
            header = AppLog.indexLetter(a)
          }            // 読み仮名（フリガナ Firstname）
          yomiName2 = nameCursor.getString(
            nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME)
          ) ?: ""
        }
        nameCursor.close()

        //--------------------------------------------------
        // 電話番号取得
        //--------------------------------------------------
        val numbers = readPhoneNumbers(res, cr, id)

        //--------------------------------------------------
        // 郵便番号・住所（空）
        //--------------------------------------------------
        val address = PostalAddress("", "", "", "")

        //--------------------------------------------------
        // 会社名・部署名取得
        //--------------------------------------------------
        var organization = ""
        var department = ""
        // Reads the contact's Organization row for company and department.
        val postalWhere = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?"
        val postalId = arrayOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, id)
        val postalCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                                    null,
                                    postalWhere,
                                    postalId,
                                    null)!!
        if (postalCursor.moveToFirst()) {
          // 会社名を取得
          organization = postalCursor.getString(
            postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)
          ) ?: ""
          // 部署名を取得
          department = postalCursor.getString(
            postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT)
          ) ?: ""
        }
        postalCursor.close()

        //--------------------------------------------------
        // メールアドレス取得
        //--------------------------------------------------
        val mailList = readEmails(res, cr, id)

        //--------------------------------------------------
        // インデックス確認
        //--------------------------------------------------
        if (header != oldHeader) {
          // A header row goes in whenever the letter differs from the previous contact's. Because
          // the order follows SORT_KEY_PRIMARY, a letter that recurs after another one gets a
          // second header, and these headers are not pruned.
          val newHeader = ContactItem("", true)
          newHeader.title = header
          if (header != oldHeader) {
            phoneContacts.add(newHeader)
          }
        }

        //--------------------------------------------------
        // 新規リストにコピー
        //--------------------------------------------------
        val newItem = ContactItem(id, false).apply {
          accountType = ShareScope.None
          groups = ArrayList<CodeValue>()
          tags = ArrayList<String>()
          title = header
          this.name1 = name1
          this.name2 = name2
          phoneticName1 = yomiName1
          phoneticName2 = yomiName2
          this.organizationName = organization
          this.departmentName = department
          postalAddress = address
          phoneNumbers = numbers
          mailAddresses = mailList
        }
        // serial is the provider's contact _ID, which findPhoneItemBySerial and
        // findPhoneContactName rely on.
        phoneContacts.add(newItem)
        oldHeader = header
      } while(allCursor.moveToNext())

    } // moveToFirst
    allCursor.close()
    // Stays true if a query throws midway, since there is no finally block.
    phoneLoading= false
  }

  /**
   * Collects every phone row of one contact. The raw number goes in as both number and display
   * value.
   */
  private fun readPhoneNumbers(
    res: Resources,
    cr: ContentResolver,
    id: String
  ): List<PhoneNumberItem> {
    val result = mutableListOf<PhoneNumberItem>()
    val phWhere =
      ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id
    val phoneCursor = cr.query(
      ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
      null,
      phWhere,
      null,
      null
    )!!
    if (phoneCursor.moveToFirst()) {
      do {
        val phoneNumber = phoneCursor.getString(
          phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        )
        val phoneType = phoneCursor.getInt(
          phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
        )
        var label = phoneCursor.getString(
          phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)
        )
        //　ラベルを取得
        if (label == null) {
          label = ""
        }
        // For a custom type getTypeLabel returns the stored label; otherwise it returns the
        // platform's localized name for the type.
        val labelName = phoneTypeLabel(res, phoneType, label)
        result.add(
          PhoneNumberItem(
            phoneNumber,
            labelName,
            phoneNumber,
            false,
            false
          )
        )
      } while (phoneCursor.moveToNext())
    }
    phoneCursor.close()
    return result
  }

  /**
   * Collects every email row of one contact, with its type turned into a display label the same
   * way as phone types.
   */
  private fun readEmails(
    res: Resources,
    cr: ContentResolver,
    id: String
  ): List<MailAddressItem> {
    val result = mutableListOf<MailAddressItem>()
    val mailWhere = ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + id
    val mailCursor = cr.query(
      ContactsContract.CommonDataKinds.Email.CONTENT_URI,
      null,
      mailWhere,
      null,
      null
    )!!
    if (mailCursor.moveToFirst()) {
      do {
        val mailAddress = mailCursor.getString(
          mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
        )
        val mailType = mailCursor.getInt(
          mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)
        )
        var mailLabel = mailCursor.getString(
          mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)
        )
        if (mailLabel == null) {
          mailLabel = ""
        }
        val mailType2 =
          emailTypeLabel(res, mailType, mailLabel)
        result.add(
          MailAddressItem(
            mailAddress,
            mailType2
          )
        )
      } while (mailCursor.moveToNext())
    }
    mailCursor.close()
    return result
  }

  private fun emailTypeLabel(res: Resources, type: Int, label: String): String {
    return ContactsContract.CommonDataKinds.Email.getTypeLabel(res, type, label)
        ?.toString() ?: ""
  }

  private fun phoneTypeLabel(res: Resources, type: Int, label: String): String {
    return ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type, label)
        ?.toString() ?: ""
  }

  // 読み込み中のアバターがある間、期限まで一定間隔で再確認する
  fun loadAvatars(interval: Long, deadline: Long, callback: () -> Unit) {
    AppLog.trace()
    // callback runs at the start of every round, so a caller can refresh as avatars arrive, before
    // any check.
    callback()
    var inProgress = false
    if (1 <= cloudMembers.size) {
      val inProgressList = cloudMembers.filter { it.isLoading }
      AppLog.log("inProgressList.size: ${inProgressList.size}")
      inProgress = inProgressList.isNotEmpty()
    }
    // Reschedules on the main looper every interval ms while no members are loaded or any avatar
    // is still loading, and while the wall clock is before deadline, an absolute epoch time. With
    // interval 500 and deadline 3000 ms ahead, callback runs about seven times.
    if ((cloudMembers.size == 0 || inProgress) && System.currentTimeMillis() < deadline) {
      val handler = Handler(Looper.getMainLooper())
      handler.postDelayed({ loadAvatars(interval, deadline, callback) }, interval)
    }
  }

}
