/*
 * Packs a navigation action id together with its destination's arguments into NavDirections
 * objects, one per action. The outer class cannot be instantiated and the argument-carrying
 * classes are private, so callers can reach them only through the companion's factory functions,
 * which hand them back as plain NavDirections. Each arguments getter builds a Bundle from the
 * object's fields under fixed string keys. The receiving destination must read those same keys.
 * Actions with no arguments use ActionOnlyNavDirections instead.
 */
package ru.evritia.app.eo.features.pp

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.evritia.app.eo.R
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.db.ElectionsWrapper
import ru.evritia.app.eo.data.model.Bulletin

class MainFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same openingTime are equal, and so are their hash
   * codes.
   */
  private data class ToOpenPollingPlaceFragment(
    val openingTime: String
  ) : NavDirections {
    override val actionId: Int = R.id.to_openPollingPlaceFragment

    /**
     * Each read of this property creates a new Bundle from the current field, so nothing is cached
     * between reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This key must match the argument name the destination reads. If only one side is
        // renamed, the value is silently lost.
        result.putString("openingTime", this.openingTime)
        return result
      }
  }

  private data class ToClosePollingPlaceFragment(
    val closingTime: String
  ) : NavDirections {
    override val actionId: Int = R.id.to_closePollingPlaceFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("closingTime", this.closingTime)
        return result
      }
  }

  private data class ToBulletinResultsFragment(
    val bulletin: Bulletin
  ) : NavDirections {
    override val actionId: Int = R.id.to_bulletinResultsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check looks at the declared Bulletin class, not the runtime instance. Parcelable is
        // tried first, so a type implementing both is parcelled. If it implements neither, the
        // exception is thrown whenever arguments is read, not when the object is created.
        if (Parcelable::class.java.isAssignableFrom(Bulletin::class.java)) {
          result.putParcelable("bulletin", this.bulletin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bulletin::class.java)) {
          result.putSerializable("bulletin", this.bulletin as Serializable)
        } else {
          throw UnsupportedOperationException(Bulletin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * isFinal defaults to false but pollingPlaceId has no default. A call that leaves out isFinal
   * must therefore name the id, for example toPollingPlaceTurnoutFragment(pollingPlaceId = 7),
   * which yields isFinal=false and pollingPlaceId=7.
   */
  private data class ToPollingPlaceTurnoutFragment(
    val isFinal: Boolean = false,
    val pollingPlaceId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.to_pollingPlaceTurnoutFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFinal", this.isFinal)
        result.putLong("pollingPlaceId", this.pollingPlaceId)
        return result
      }
  }

  private data class ToDocumentListFragment(
    val elections: ElectionsWrapper
  ) : NavDirections {
    override val actionId: Int = R.id.to_documentListFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same Parcelable-before-Serializable order applies here, using the key "elections".
        if (Parcelable::class.java.isAssignableFrom(ElectionsWrapper::class.java)) {
          result.putParcelable("elections", this.elections as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ElectionsWrapper::class.java)) {
          result.putSerializable("elections", this.elections as Serializable)
        } else {
          throw UnsupportedOperationException(ElectionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ToExitPollSurveyFragment(
    val election: ElectionEntity
  ) : NavDirections {
    override val actionId: Int = R.id.to_exitPollSurveyFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
          result.putParcelable("election", this.election as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
          result.putSerializable("election", this.election as Serializable)
        } else {
          throw UnsupportedOperationException(ElectionEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * This class stores the same "election" key as the survey action and differs only in actionId.
   * Being distinct classes, the two never compare equal, even with the same election.
   */
  private data class ToExitPollSummaryFragment(
    val election: ElectionEntity
  ) : NavDirections {
    override val actionId: Int = R.id.to_exitPollSummaryFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
          result.putParcelable("election", this.election as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
          result.putSerializable("election", this.election as Serializable)
        } else {
          throw UnsupportedOperationException(ElectionEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Each factory returns the NavDirections interface, which keeps the private classes above out of
   * callers' types.
   */
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, with an empty arguments Bundle.
     */
    public fun toPollingPlaceListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_pollingPlaceListFragment)

    public fun toOpenPollingPlaceFragment(openingTime: String): NavDirections =
        ToOpenPollingPlaceFragment(openingTime)

    public fun toClosePollingPlaceFragment(closingTime: String): NavDirections =
        ToClosePollingPlaceFragment(closingTime)

    public fun toBulletinResultsFragment(bulletin: Bulletin): NavDirections =
        ToBulletinResultsFragment(bulletin)

    /**
     * Because isFinal comes first, a call with only a positional Long does not compile; the id has
     * to be passed by name.
     */
    public fun toPollingPlaceTurnoutFragment(isFinal: Boolean = false, pollingPlaceId: Long):
        NavDirections = ToPollingPlaceTurnoutFragment(isFinal, pollingPlaceId)

    public fun toDocumentListFragment(elections: ElectionsWrapper): NavDirections =
        ToDocumentListFragment(elections)

    public fun toMessagesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_messagesFragment)

    public fun toCommissionMembersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_commissionMembersFragment)

    public fun toThirdPartyObserversFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_thirdPartyObserversFragment)

    public fun toExitPollSurveyFragment(election: ElectionEntity): NavDirections =
        ToExitPollSurveyFragment(election)

    public fun toExitPollSummaryFragment(election: ElectionEntity): NavDirections =
        ToExitPollSummaryFragment(election)

    public fun toExaminationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_examinationFragment)

    /**
     * Like the other argument-free actions, this one depends only on the action id existing in the
     * navigation graph.
     */
    public fun toLogoutFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_logoutFragment)
  }
}
