/*
 * Runs a server-side subscriber check and SMS-based device verification for the digital print
 * edition, then decides whether to reuse a stored newspaper PDF or download it again. Public
 * methods store the context and listener in singleton fields and call a request method, which
 * needs a cached token and values gathered from earlier responses before it hands the call to
 * NewspaperRepository. Results come back through the NewspaperListener overrides, which route by
 * HTTP code and status id either to the next request (subscriber lookup, authentication code, code
 * check, device identifier save or reset) or to listener.moveTo. A 401 clears the token and
 * fetches a new one, and tokenReceived then replays the request of the same type. Dates of the
 * last downloaded files and a capped text log are kept in shared preferences.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.dorsavex.calcalist.data_models.newspaper.NewspaperFileItemModel
import com.dorsavex.calcalist.data_models.newspaper.SubscriberRequestModel
import com.dorsavex.calcalist.data_models.newspaper.TokenRequestModel
import com.dorsavex.calcalist.network.repositories.NewspaperRepository
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.shared_utils.FileUtil
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil

import java.net.SocketTimeoutException
import java.util.Locale

import javax.net.ssl.SSLHandshakeException

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Because this is an object, every field is shared by all callers, so starting a new flow replaces
 * the listener and context that pending callbacks will report to.
 */
object NewspaperManager : NewspaperListener {

    // region Constants

    const val PHONE_NUMBER_MAX_TRIALS = 5
    const val SMS_CODE_MAX_TRIALS = 5
    /**
     * Read in handleResponseCodeOk: with 2, an unable-to-send status triggers a resend while the
     * counter is 0 and again at 1, and at 2 the counter resets and the listener gets 500, giving
     * three attempts in all.
     */
    const val SMS_REQUEST_MAX_TRIALS = 2
    const val PASSWORD = "YOUR_PASSWORD_HERE_%s"
    /**
     * Passed as the lookup type for phone-number lookups, while getDigitalPrintSubscriber passes
     * "udid" with the device id.
     */
    const val SUBSCRIBER_REQUEST_TYPE_MOBILE = "mobile"
    /**
     * Compared against item names in the version response, and used to pick the preference keys
     * and the "<name>.pdf" file name.
     */
    const val NEWSPAPER_NAME_DAILY = "ecoa"
    const val NEWSPAPER_NAME_SUPPLEMENT = "ecom"
    /**
     * Folder name given to FileUtil for every save, lookup and removal of newspaper files.
     */
    const val NEWSPAPER_FOLDER = "newspaper"

    // response codes
    const val RESPONSE_CODE_OK = 200
    /**
     * A 401 from any digital print call discards the cached token and triggers a new token
     * request.
     */
    const val RESPONSE_CODE_AUTHORIZATION_DENIED = 401
    const val RESPONSE_CODE_INTERNAL_SERVER_ERROR = 500
    /**
     * The negative codes are produced locally in onFailure, tokenReceived and
     * onNewspaperFileFailure to tell the listener which transport failure happened.
     */
    const val RESPONSE_CODE_CONNECTION_ERROR = -1
    const val RESPONSE_CODE_SSL_ERROR = -2
    const val RESPONSE_CODE_SOCKET_TIMEOUT_ERROR = -3

    // Subscriber & response status
    const val STATUS_ID_OK = 10
    const val STATUS_ID_CONSIDER_REGISTERING = 20
    /**
     * Not matched by any response branch; it is sent to the listener locally when hasExceeded is
     * true.
     */
    const val STATUS_ID_MAXIMUM_LIMIT = 24
    const val STATUS_ID_SMS_CODE_NOT_IDENTIFIED = 22
    /**
     * Reported to the listener as STATUS_ID_SMS_CODE_NOT_IDENTIFIED, so the UI sees a single code
     * for both statuses.
     */
    const val STATUS_ID_SMS_CODE_NOT_IN_QUERY = 30
    const val STATUS_ID_SUCCESSFULLY_AUTHENTICATED = 12
    const val STATUS_ID_SUCCESSFULLY_SAVED = 13
    const val STATUS_ID_SUCCESSFULLY_REMOVED = 14
    const val STATUS_ID_EXPIRED_ID = 29
    const val STATUS_ID_SMS_SENT_SUCCESSFULLY = 15
    const val STATUS_ID_UNABLE_TO_SEND_SMS = 28

    /**
     * Each repository call carries one of these values, so the callback knows which step answered
     * and tokenReceived can replay that step once a token is available.
     */
    enum class NewspaperMannagerType {
        GetDigitalPrintSubscriber,
        GetDigitalPrintSubscriberMobile,
        SetDigitalPrintAuthenticationCode,
        GetDigitalPrintAuthenticateCode,
        SetDigitalPrintDeviceUIdentifier,
        PutDigitalPrintSMSRequest,
        ResetDigitalPrintDeviceUIdentifier,
        GetDigitalPrintVersion
    }

    // endregion

    // region Fields

    var smsRequestTrialsCounter: Int = 0
    /**
     * Inputs are cached here so that a replay after a token refresh can resend the same request
     * without the caller passing them again.
     */
    var phoneNumber: String? = null
    var verificationCode: String? = null
    var token: String? = null
    /**
     * Filled only from a STATUS_ID_OK subscriber response; the authentication code, code check and
     * device identifier requests are skipped while it is null.
     */
    var id: Int? = null
    /**
     * Set only by getDigitalPrintSubscriber from ANDROID_ID, so a device identifier request sends
     * nothing until that lookup has run.
     */
    var udid: String? = null

    /**
     * Updated only by a phone-number lookup and cleared by STATUS_ID_SUCCESSFULLY_REMOVED; it
     * decides between the reset and set device identifier requests.
     */
    var hasExceeded: Boolean = false

    var context: Context? = null
    var listener: NewspaperManagerListener? = null

    /**
     * Filled by onDigitalPrintVersionResponse; items with other names are not stored.
     */
    var dailyNewspaperItem: NewspaperFileItemModel? = null
    var supplementNewspaperItem: NewspaperFileItemModel? = null
    /**
     * The item passed to the latest getNewspaperFile call; onNewspaperFileResponse takes the saved
     * file name and the stored dates from it.
     */
    var currentNewspaperItem: NewspaperFileItemModel? = null

    // endregion

    // region Digital print requests

    private fun getToken(requestType: NewspaperMannagerType) {
        if (token == null) {
            NewspaperRepository.getInstance(this).getToken(requestType)
        } else {
            tokenReceived(true, requestType)
        }
    }

    fun getDigitalPrintSubscriber() {
        val udid = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
        this.udid = udid
        // Like every request method here, it does nothing and reports nothing when a required
        // value is null.
        token?.let { token ->
            NewspaperRepository.getInstance(this).getDigitalPrintSubscriber("udid", udid, token)
        }
    }

    fun getDigitalPrintSubscriberMobile(phoneNumber: String) {
        this.phoneNumber = phoneNumber
        token?.let { token ->
            NewspaperRepository.getInstance(this).getDigitalPrintSubscriber(SUBSCRIBER_REQUEST_TYPE_MOBILE, phoneNumber, token)
        }
    }

    /**
     * Needs id from an earlier STATUS_ID_OK lookup and a cached token.
     */
    fun setDigitalPrintAuthenticationCode() {
        id?.let { id ->
            token?.let { token ->
                NewspaperRepository.getInstance(this).setDigitalPrintAuthenticationCode(id, token)
            }
        }
    }

    fun getDigitalPrintAuthenticateCode(verificationCode: String) {
        this.verificationCode = verificationCode
        id?.let { id ->
            token?.let { token ->
                NewspaperRepository.getInstance(this).getDigitalPrintAuthenticateCode(id, verificationCode, token)
            }
        }
    }

    /**
     * Needs id, udid, verificationCode and token; if any is null the request is silently skipped.
     */
    fun setDigitalPrintDeviceUIdentifier() {
        id?.let { id ->
            udid?.let { udid ->
                verificationCode?.let { verificationCode ->
                    token?.let { token ->
                        NewspaperRepository.getInstance(this).setDigitalPrintDeviceUIdentifier(id, udid, verificationCode, token)
                    }
                }
            }
        }
    }

    fun putDigitalPrintSMSRequest() {
        phoneNumber?.let { phoneNumber ->
            token?.let { token ->
                NewspaperRepository.getInstance(this).putDigitalPrintSMSRequest(phoneNumber, token)
            }
        }
    }

    fun resetDigitalPrintDeviceUIdentifier() {
        id?.let { id ->
            udid?.let { udid ->
                verificationCode?.let { verificationCode ->
                    token?.let { token ->
                        NewspaperRepository.getInstance(this).resetDigitalPrintDeviceUIdentifier(id, udid, verificationCode, token)
                    }
                }
            }
        }
    }

    fun getDigitalPrintVersion() {
        token?.let { token ->
            NewspaperRepository.getInstance(this).getDigitalPrintVersion(token)
        }
    }

    /**
     * On success, replays the request named by type; the two steps that take an argument re-read
     * it from the cached fields. On failure, the listener gets a connection error tagged with the
     * type.
     */
    fun tokenReceived(isSuccess: Boolean, type: NewspaperMannagerType) {
        if (isSuccess) {
            when (type) {
                NewspaperMannagerType.GetDigitalPrintSubscriber -> {
                    getDigitalPrintSubscriber()
                }
                NewspaperMannagerType.GetDigitalPrintSubscriberMobile -> {
                    phoneNumber?.let { phoneNumber ->
                        getDigitalPrintSubscriberMobile(phoneNumber)
                    }
                }
                NewspaperMannagerType.SetDigitalPrintAuthenticationCode -> {
                    setDigitalPrintAuthenticationCode()
                }
                NewspaperMannagerType.GetDigitalPrintAuthenticateCode -> {
                    verificationCode?.let { verificationCode ->
                        getDigitalPrintAuthenticateCode(verificationCode)
                    }
                }
                NewspaperMannagerType.SetDigitalPrintDeviceUIdentifier -> {
                    setDigitalPrintDeviceUIdentifier()
                }
                NewspaperMannagerType.PutDigitalPrintSMSRequest -> {
                    putDigitalPrintSMSRequest()
                }
                NewspaperMannagerType.ResetDigitalPrintDeviceUIdentifier -> {
                    resetDigitalPrintDeviceUIdentifier()
                }
                NewspaperMannagerType.GetDigitalPrintVersion -> {
                    getDigitalPrintVersion()
                }
            }
        } else {
            listener?.moveTo(RESPONSE_CODE_CONNECTION_ERROR, type)
        }
    }

    // endregion

    // region Public

    /**
     * Request the subscriber status from the server, using udid
     * When we get a response from the server we will send the response code to the listener
     *
     * @param context The context
     * @param listener Our newspaper listener
     */
    fun checkStatus(context: Context, listener: NewspaperManagerListener) {
        // Stores the caller's context, which getDigitalPrintSubscriber needs for its content
        // resolver.
        this.context = context
        this.listener = listener
        // Resets the SMS resend counter so each status check starts a fresh allowance.
        smsRequestTrialsCounter = 0
        // Goes through getToken, so the lookup runs at once with a cached token or after
        // onTokenReceived otherwise.
        getToken(NewspaperMannagerType.GetDigitalPrintSubscriber)
    }

    /**
     * Start the verification process, using the phone number
     *
     * @param listener Our newspaper listener
     * @param phoneNumber The phone number
     */
    fun startVerificationProcess(listener: NewspaperManagerListener, phoneNumber: String) {
        this.listener = listener
        // Does not fetch a token, so it depends on a token cached by an earlier call such as
        // checkStatus; without one nothing is sent.
        getDigitalPrintSubscriberMobile(phoneNumber)
    }

    /**
     * Request a verification code from the server
     */
    fun requestVerificationCode() {
        // Uses the id stored from the last STATUS_ID_OK response.
        setDigitalPrintAuthenticationCode()
    }

    /**
     * Check verification code
     *
     * @param verificationCode The verification code
     */
    fun checkVerificationCode(verificationCode: String) {
        // A STATUS_ID_SUCCESSFULLY_AUTHENTICATED answer continues to the device identifier step on
        // its own.
        getDigitalPrintAuthenticateCode(verificationCode)
    }

    /**
     * Request a new verification code from the server
     */
    fun getNewCode() {
        // Resends to the phone number cached by startVerificationProcess.
        putDigitalPrintSMSRequest()
    }

    /**
     * Request the newspaper info from the server
     */
    fun getNewspaper() {
        // Unlike updateNewspaper, it does not fetch a token first.
        getDigitalPrintVersion()
    }

    /**
     * Update newspaper
     *
     * @param context The context
     * @param listener Our newspaper listener
     */
    fun updateNewspaper(context: Context, listener: NewspaperManagerListener) {
        this.context = context
        this.listener = listener
        // The version response fills the daily and supplement items and then calls
        // onNewspaperItemsReceived.
        getToken(NewspaperMannagerType.GetDigitalPrintVersion)
    }

    /**
     * Request the newspaper file from the server
     *
     * @param listener Our newspaper listener
     * @param name The newspaper name (daily or supplement)
     * @param newspaperItem The newspaper file item model
     * @param context The context
     * @param isForceDownload Should we download the newspaper from the server regardless of the saved dates
     */
    fun getNewspaperFile(listener: NewspaperManagerListener, name: String, newspaperItem: NewspaperFileItemModel?,
                         context: Context, isForceDownload: Boolean = false) {

        var logMessage = "getNewspaperFile()\n"
        logMessage = logMessage.plus("newspaperItem: $newspaperItem\n")
        logMessage = logMessage.plus("name: $name\n")
        logMessage = logMessage.plus("context: $context\n")

        this.listener = listener
        this.context = context
        this.currentNewspaperItem = newspaperItem

        // A forced download skips the date comparison; otherwise the stored dates decide, and a
        // missing file forces a download later.
        var shouldDownloadNewspaper = isForceDownload
        if (!shouldDownloadNewspaper) {
            val dateSharedPreferencesKey: String?
            val lastModifiedSharedPreferencesKey: String?
            if (name == NEWSPAPER_NAME_DAILY) {
                dateSharedPreferencesKey = "shared_preferences_key_newspaper_daily_date"
                lastModifiedSharedPreferencesKey = "shared_preferences_key_newspaper_daily_last_modified"
            } else if (name == NEWSPAPER_NAME_SUPPLEMENT) {
                dateSharedPreferencesKey = "shared_preferences_key_newspaper_supplement_date"
                lastModifiedSharedPreferencesKey = "shared_preferences_key_newspaper_supplement_last_modified"
            } else {
                dateSharedPreferencesKey = null
                lastModifiedSharedPreferencesKey = null
            }

            // Either date differing triggers a download; on first run both stored values are
            // empty, so isDateChanged returns true. For an unknown name both keys are null and
            // both checks return false.
            if (isDateChanged(lastModifiedSharedPreferencesKey, currentNewspaperItem?.lastModified) || isDateChanged(dateSharedPreferencesKey, currentNewspaperItem?.date)) {
                // The last date we saved doesn't equal to the received one, so we need to download the latest newspaper file
                shouldDownloadNewspaper = true
            }
        }

        // onNewspaperFileResponse saves under currentNewspaperItem.name, so this lookup finds the
        // saved file only when name equals that item's name.
        val fileName = "$name.pdf"
        logMessage = logMessage.plus("fileName: $fileName\n")

        if (shouldDownloadNewspaper) {
            logMessage = logMessage.plus("shouldDownloadNewspaper is true\n")

            // Since the date has changed, we need to remove the current file first
            FileUtil.removeFile(context.applicationContext, NEWSPAPER_FOLDER, fileName)
            logMessage = logMessage.plus("after FileUtil.removeFile()\n")

        } else {
            logMessage = logMessage.plus("shouldDownloadNewspaper is false\n")

            // Since the date didn't change, we will use the saved file if it exists
            val file = FileUtil.getFile(context.applicationContext, NEWSPAPER_FOLDER, fileName)
            logMessage = logMessage.plus("file: $file\n")
            if (file.exists()) {
                logMessage = logMessage.plus("file.exists() is true\n")

                // A null formatted date, for example when the item has no date, suppresses the
                // callback while the file is still kept and not downloaded.
                val formattedDate = DateUtil.formatDate(currentNewspaperItem?.date, originalDateFormat = "yyyy-MM-dd'T'HH:mm:ss", shouldTrimTime = true)
                logMessage = logMessage.plus("date: $formattedDate\n")

                // It's not null date nor empty, therefore the file exists on device
                if (formattedDate != null) {
                    logMessage = logMessage.plus("before listener.onNewspaperDownloaded()\n")
                    listener.onNewspaperDownloaded(file, name)
                    logMessage = logMessage.plus("after listener.onNewspaperDownloaded()\n")
                }

                shouldDownloadNewspaper = false
            } else {
                logMessage = logMessage.plus("file.exists() is false\n")
                // A missing file forces a download even when the stored dates match.
                shouldDownloadNewspaper = true
            }
        }

        if (shouldDownloadNewspaper) {
            logMessage = logMessage.plus("shouldDownloadNewspaper is true\n")
            // Without a URL nothing is requested and the listener receives no callback.
            val url = currentNewspaperItem?.url
            logMessage = logMessage.plus("url: $url\n")
            url?.let { url ->
                logMessage = logMessage.plus("before NewspaperRepository.getNewspaperFile()\n")
                NewspaperRepository.getInstance(this).getNewspaperFile(url)
            }
        }
    }

    /**
     * Returns false for a null key. Otherwise, an empty stored value, or a stored value differing
     * from currentDate, returns true. Example: stored value equals currentDate gives false; a null
     * currentDate with a non-empty stored value gives true.
     */
    private fun isDateChanged(sharedPreferencesKey: String?, currentDate: String?): Boolean {
        var isDateChanged = false
        sharedPreferencesKey?.let { key ->
            val dateFromSharedPreferences = SharedPrefsUtil.getValue(key, "")
            if (dateFromSharedPreferences.isEmpty() || dateFromSharedPreferences != currentDate) {
                isDateChanged = true
            }
        }
        return isDateChanged
    }

    /**
     * Get the details for customer service -
     * The app version, device details and the newspaper log history
     */
    fun getDetailsForCustomerService(context: Context): String {
        val service = StringBuilder()
        var contactDetail = service.append("\n\n").append("--- נתונים לצורך שיחזור בעיה במידה וקיימת ---\n").toString()
        val pm = context.packageManager
        val packageName = context.packageName
        val version = pm.getPackageInfo(packageName, 0).versionName

        val device_udid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        contactDetail = contactDetail + "\nCalcalist version: " + version
        contactDetail = contactDetail + "\nOS version: " + System.getProperty("os.version") + ""
        contactDetail = contactDetail + "\nVersion SDK: " + Build.VERSION.RELEASE + ""
        contactDetail = contactDetail + "\nDevice: " + Build.DEVICE + ""
        contactDetail = contactDetail + "\nBrand: " + Build.BRAND + ""
        contactDetail = contactDetail + "\nModel: " + Build.MODEL + ""
        contactDetail = contactDetail + "\nProduct: " + Build.PRODUCT + ""
        contactDetail = contactDetail + "\nDevice Udid: " + device_udid
        val locale = Locale.getDefault()
        contactDetail = contactDetail + "\nLanguage: " + locale.displayLanguage

        contactDetail += "\n\n"

        contactDetail += "לידיעתכם, המידע לעיל, אודות המכשיר והגרסאות שברשותכם עשוי לסייע לנו רבות במתן פתרון ומענה מהיר לתקלות טכניות. אם אינכם מעוניינים לשתף מידע זה, אנא מחקו אותו טרם שליחת ההודעה.\n"
        contactDetail += "\n------------------------\n\n"

        val builder = StringBuilder()
        builder.append(contactDetail).append("*** Newspaper logs *** \n ")
        // Entries appear newest first, because saveToLogs prepends each one.
        builder.append(SharedPrefsUtil.getValue("shared_preferences_key_newspaper_logs", ""))

        return builder.toString()
    }

    fun saveToLogs(log: String) {
        var logs = SharedPrefsUtil.getValue("shared_preferences_key_newspaper_logs", "")
        // Truncation keeps the first 51200 characters, which are the newest entries, before the
        // new entry is prepended. Example: a 60000-character log becomes 51200 characters plus the
        // new line.
        if (logs.length > 50 * 1024) {
            logs = logs.substring(0, 50 * 1024)
        }
        // Each entry is one line prefixed with the current date-time and " -> ".
        logs = DateUtil.getCurrentDateTime().plus(" -> ").plus(log).plus("\n").plus(logs)
        SharedPrefsUtil.saveValue("shared_preferences_key_newspaper_logs" to logs)
    }

    // endregion

    // region Private

    private fun handleAuthorizationDenied(requestType: NewspaperMannagerType) {
        // Clearing the token makes getToken request a new one; after it arrives, tokenReceived
        // replays the same request type.
        token = null
        getToken(requestType)
    }

    private fun handleResponseCodeOk(subscriberRequestModel: SubscriberRequestModel?, requestType: NewspaperMannagerType) {
        // A 200 response with a null body reaches no branch and the listener gets no callback.
        subscriberRequestModel?.let { subscriberRequestModel ->
            when (subscriberRequestModel.statusId) {
                STATUS_ID_CONSIDER_REGISTERING -> {
                    listener?.moveTo(STATUS_ID_CONSIDER_REGISTERING)
                }
                STATUS_ID_OK -> {
                    handleStatusIdOk(subscriberRequestModel, requestType)
                }
                STATUS_ID_SUCCESSFULLY_AUTHENTICATED -> {
                    handleStatusIdSuccessfullyAuthenticated()
                }
                STATUS_ID_SUCCESSFULLY_SAVED -> {
                    listener?.moveTo(STATUS_ID_SUCCESSFULLY_SAVED)
                }
                STATUS_ID_SUCCESSFULLY_REMOVED -> {
                    // Clearing the flag makes later authentications take the set path instead of
                    // reset.
                    hasExceeded = false
                    listener?.moveTo(STATUS_ID_SUCCESSFULLY_REMOVED)
                }
                STATUS_ID_SMS_SENT_SUCCESSFULLY -> {
                    smsRequestTrialsCounter = 0
                    listener?.moveTo(STATUS_ID_SMS_SENT_SUCCESSFULLY)
                }
                STATUS_ID_UNABLE_TO_SEND_SMS -> {
                    // Example with the limit 2: the first unable-to-send status moves the counter
                    // from 0 to 1 and resends, the second moves it to 2 and resends, and the third
                    // resets it and reports 500.
                    if (smsRequestTrialsCounter < SMS_REQUEST_MAX_TRIALS) {
                        smsRequestTrialsCounter += 1
                        putDigitalPrintSMSRequest()
                    } else {
                        smsRequestTrialsCounter = 0
                        listener?.moveTo(RESPONSE_CODE_INTERNAL_SERVER_ERROR)
                    }
                }
                STATUS_ID_EXPIRED_ID -> {
                    listener?.moveTo(STATUS_ID_EXPIRED_ID)
                }
                STATUS_ID_SMS_CODE_NOT_IDENTIFIED, STATUS_ID_SMS_CODE_NOT_IN_QUERY -> {
                    listener?.moveTo(STATUS_ID_SMS_CODE_NOT_IDENTIFIED)
                }
                else -> { // Any other unexpected status, including STATUS_ID_MAXIMUM_LIMIT
                    listener?.moveTo(RESPONSE_CODE_INTERNAL_SERVER_ERROR)
                }
            }
        }
    }

    private fun handleStatusIdOk(subscriberRequestModel: SubscriberRequestModel, requestType: NewspaperMannagerType) {
        // The id is stored for any OK lookup, before the exceeded check, so the later requests can
        // use it.
        id = subscriberRequestModel.id
        if (requestType == NewspaperMannagerType.GetDigitalPrintSubscriberMobile) {
            // A udid lookup leaves the flag as set by the last phone-number lookup, and a missing
            // exceed value counts as false.
            hasExceeded = subscriberRequestModel.exceed ?: false
        }
        // The exceeded check comes first, so an exceeded subscriber is reported as the maximum
        // limit for both lookup types.
        if (hasExceeded) {
            listener?.moveTo(STATUS_ID_MAXIMUM_LIMIT)
        } else if (requestType == NewspaperMannagerType.GetDigitalPrintSubscriber) {
            listener?.moveTo(STATUS_ID_OK)
        } else if (requestType == NewspaperMannagerType.GetDigitalPrintSubscriberMobile) {
            // For a phone-number lookup the flow continues straight to requesting the
            // authentication code instead of reporting to the listener.
            setDigitalPrintAuthenticationCode()
        }
    }

    /**
     * After the code is accepted, an exceeded subscriber gets the reset request and any other gets
     * the set request; their replies come back as removed or saved.
     */
    private fun handleStatusIdSuccessfullyAuthenticated() {
        if (hasExceeded) {
            resetDigitalPrintDeviceUIdentifier()
        } else {
            setDigitalPrintDeviceUIdentifier()
        }
    }

    // endregion

    // region NewspaperListener

    override fun onTokenReceived(tokenRequestModel: TokenRequestModel?, type: NewspaperMannagerType) {
        // The token becomes null when either the model or its access_token is null, and the log
        // line is written in both cases.
        token = tokenRequestModel?.access_token
        saveToLogs("Received token")
        if (token == null) {
            tokenReceived(false, type)
        } else {
            tokenReceived(true, type)
        }
    }

    override fun onFailure(type: NewspaperMannagerType, t: Throwable) {
        // SSL handshake and socket timeout failures get their own codes, and every other throwable
        // is reported as a connection error.
        val responseCode: Int = when (t) {
            is SSLHandshakeException -> {
                RESPONSE_CODE_SSL_ERROR
            }
            is SocketTimeoutException -> {
                RESPONSE_CODE_SOCKET_TIMEOUT_ERROR
            }
            else -> {
                RESPONSE_CODE_CONNECTION_ERROR
            }
        }
        listener?.moveTo(responseCode, type)
    }

    /**
     * Handles 200, 401 and 500; any other code is only logged and the listener gets no callback.
     */
    override fun onDigitalPrintResponse(response: Response<SubscriberRequestModel>, type: NewspaperMannagerType) {
        val responseModel = response.body()

        // The status id is added to the log line only for a 200 response with a body.
        var logMessage = "Digital print response - request type: $type, response code: ${response.code()}"

        when (response.code()) {
            RESPONSE_CODE_OK -> {
                if (responseModel != null) {
                    logMessage = logMessage.plus(", status: ${responseModel.statusId}")
                }
                saveToLogs(logMessage)
                handleResponseCodeOk(responseModel, type)
            }
            RESPONSE_CODE_AUTHORIZATION_DENIED -> {
                saveToLogs(logMessage)
                handleAuthorizationDenied(type)
            }
            RESPONSE_CODE_INTERNAL_SERVER_ERROR -> {
                saveToLogs(logMessage)
                listener?.moveTo(RESPONSE_CODE_INTERNAL_SERVER_ERROR)
            }
            else -> {
                saveToLogs(logMessage)
            }
        }
    }

    /**
     * Only 200, 401 and 500 are handled; any other code leaves the listener without a callback.
     */
    override fun onDigitalPrintVersionResponse(response: Response<List<NewspaperFileItemModel>>) {
        saveToLogs("Digital print version response - response code: ${response.code()}")

        when (response.code()) {
            RESPONSE_CODE_OK -> {
                var shouldSubscriptionUnblock = false
                val list = response.body()
                list?.let {
                    for (newspaperItem in list) {
                        // This is unique scenario - last modified is empty, description contains "limit" (the subscriber has exceeded the limit)
                        // response code is 200, so it looks like the newspaper was requested successfully
                        if (newspaperItem.description?.contains("limit", ignoreCase = true) == true && newspaperItem.lastModified.isNullOrEmpty()) {
                            shouldSubscriptionUnblock = true
                            break
                        }

                        // A later item with the same name replaces an earlier one.
                        if (newspaperItem.name == NEWSPAPER_NAME_DAILY) {
                            dailyNewspaperItem = newspaperItem
                        } else if (newspaperItem.name == NEWSPAPER_NAME_SUPPLEMENT) {
                            supplementNewspaperItem = newspaperItem
                        }
                    }
                }

                // The limit item is reported as a server error instead of delivering the newspaper
                // items.
                if (shouldSubscriptionUnblock) {
                    listener?.moveTo(RESPONSE_CODE_INTERNAL_SERVER_ERROR)
                } else {
                    listener?.onNewspaperItemsReceived()
                }
            }
            RESPONSE_CODE_AUTHORIZATION_DENIED -> {
                handleAuthorizationDenied(NewspaperMannagerType.GetDigitalPrintVersion)
            }
            RESPONSE_CODE_INTERNAL_SERVER_ERROR -> {
                listener?.moveTo(RESPONSE_CODE_INTERNAL_SERVER_ERROR)
            }
        }
    }

    override fun onNewspaperFileResponse(response: Response<ResponseBody>) {
        saveToLogs("Newspaper file response - response code: ${response.code()}")

        val responseBody = response.body()
        // A non-2xx code or a null body is reported as a connection error through
        // onNewspaperFileFailure.
        if (!response.isSuccessful || responseBody == null) {
            onNewspaperFileFailure()
            return
        }
        val inputStream = responseBody?.byteStream()
        // Without a current item name or a context nothing is saved and the listener gets no
        // callback.
        currentNewspaperItem?.name?.let { name ->
            context?.let { context ->
                val file = FileUtil.saveFile(context.applicationContext, inputStream, NEWSPAPER_FOLDER, "$name.pdf")
                // Closed after saveFile has consumed the stream.
                responseBody?.close()

                val formattedDate = DateUtil.formatDate(currentNewspaperItem?.date, originalDateFormat = "yyyy-MM-dd'T'HH:mm:ss", shouldTrimTime = true)
                // It's not null date nor empty, therefore the file exists on device
                if (formattedDate != null) {
                    listener?.onNewspaperDownloaded(file, name)
                }

                val dateSharedPreferencesKey: String
                val lastModifiedSharedPreferencesKey: String
                // Any name other than the daily one uses the supplement keys, whereas
                // getNewspaperFile gives an unknown name no keys.
                if (name == NEWSPAPER_NAME_DAILY) {
                    dateSharedPreferencesKey = "shared_preferences_key_newspaper_daily_date"
                    lastModifiedSharedPreferencesKey = "shared_preferences_key_newspaper_daily_last_modified"
                } else {
                    dateSharedPreferencesKey = "shared_preferences_key_newspaper_supplement_date"
                    lastModifiedSharedPreferencesKey = "shared_preferences_key_newspaper_supplement_last_modified"
                }

                // Storing the item's dates after saving the file lets the next getNewspaperFile
                // call see them unchanged and reuse the file; a null date is stored as empty,
                // which isDateChanged treats as changed.
                SharedPrefsUtil.saveValue(dateSharedPreferencesKey to (currentNewspaperItem?.date ?: ""))
                SharedPrefsUtil.saveValue(lastModifiedSharedPreferencesKey to (currentNewspaperItem?.lastModified ?: ""))
            }
        }
    }

    override fun onNewspaperFileFailure() {
        // Tagged with GetDigitalPrintVersion, so the listener gets the same type as a failed
        // version request.
        listener?.moveTo(RESPONSE_CODE_CONNECTION_ERROR, NewspaperMannagerType.GetDigitalPrintVersion)
    }

    // endregion

}
